// Stand-in for the T9 search library's T9Utils (cn.tinkling.t9:t9search), not served by Maven Central: builds the T9 key of a name.
package cn.tinkling.t9;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class T9Utils {

    /** Separates the units of the characters of a key (one unit per char of the name). */
    static final char UNIT_SEPARATOR = '|';
    /** Separates the readings of one character (polyphones). */
    static final char READING_SEPARATOR = ',';

    private static final String LETTER_DIGITS = "22233344455566677778889999";

    /** The T9 digit of a letter or digit, or 0 for anything else. */
    private static char convertDigitForChar(char c) {
        if (c >= '0' && c <= '9') {
            return c;
        }
        char lower = Character.toLowerCase(c);
        if (lower >= 'a' && lower <= 'z') {
            return LETTER_DIGITS.charAt(lower - 'a');
        }
        return 0;
    }

    /**
     * The T9 key of input: for each of its characters, the digit strings of its readings (pinyin from
     * provider for Chinese characters, the digit itself for letters and digits; empty for anything
     * else), so that T9Matcher.matches can point back into input.
     */
    public static String buildT9Key(String input, PinyinProvider provider) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (i > 0) {
                key.append(UNIT_SEPARATOR);
            }
            char c = input.charAt(i);
            char digit = convertDigitForChar(c);
            if (digit != 0) {
                key.append(digit);
                continue;
            }
            String[] readings = provider == null ? null : provider.getPinyin(c);
            if (readings == null) {
                continue;
            }
            Set<String> unit = new LinkedHashSet<>();
            for (String reading : readings) {
                StringBuilder digits = new StringBuilder();
                for (int j = 0; j < reading.length(); j++) {
                    char letter = Character.toLowerCase(reading.charAt(j));
                    if (letter >= 'a' && letter <= 'z') {
                        digits.append(LETTER_DIGITS.charAt(letter - 'a'));
                    }
                }
                if (digits.length() > 0) {
                    unit.add(digits.toString());
                }
            }
            key.append(TextUtils.join(String.valueOf(READING_SEPARATOR), unit));
        }
        return key.toString();
    }
}
