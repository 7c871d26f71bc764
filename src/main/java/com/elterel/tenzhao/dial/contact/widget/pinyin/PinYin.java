package com.elterel.tenzhao.dial.contact.widget.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Hanzi to pinyin through ICU's "Han-Latin" transliterator (name readings, tone marks removed).
 */
public class PinYin {

    private static Transliterator sNameTransliterator;
    private static Transliterator sCharTransliterator;

    /**
     * Full pinyin of a text, lower case and without spaces: "张三" gives "zhangsan", "Tom 李"
     * gives "tomli". Characters that have no pinyin are kept as they are.
     */
    public static synchronized String getPinYin(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        if (sNameTransliterator == null) {
            sNameTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        return sNameTransliterator.transliterate(input).replaceAll("\\s+", "").toLowerCase();
    }

    /**
     * The readings of one character, lower case: the one used in names and, when it differs, the
     * common one ("曾" gives "zeng" and "ceng"). Null when the character is not a Han character.
     */
    public static synchronized String[] getCharPinYins(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        if (sCharTransliterator == null) {
            sCharTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        if (sNameTransliterator == null) {
            sNameTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        String common = sCharTransliterator.transliterate(String.valueOf(c)).trim().toLowerCase();
        String name = sNameTransliterator.transliterate(String.valueOf(c)).trim().toLowerCase();
        if (!isPinYin(name)) {
            return isPinYin(common) ? new String[]{common} : null;
        }
        if (!isPinYin(common) || common.equals(name)) {
            return new String[]{name};
        }
        return new String[]{name, common};
    }

    /**
     * The reading of one character as used in names, lower case ("张" gives "zhang", "曾" gives
     * "zeng"), or null when the character is not a Han character.
     */
    public static String getCharPinYin(char c) {
        String[] readings = getCharPinYins(c);
        return readings == null ? null : readings[0];
    }

    private static boolean isPinYin(String s) {
        return s.length() > 0 && s.matches("[a-z]+");
    }
}
