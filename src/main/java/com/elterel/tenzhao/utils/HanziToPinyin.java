package com.elterel.tenzhao.utils;

import android.text.TextUtils;

import com.elterel.tenzhao.dial.contact.widget.pinyin.PinYin;

import java.util.ArrayList;

/**
 * Splits a text into tokens: every Han character becomes one token whose target is its pinyin in
 * upper case ("张三" gives "ZHANG", "SAN"); a run of other characters becomes one token whose target
 * is the run itself. Whitespace only separates tokens.
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    public static class Token {
        /**
         * Pinyin of a Han character, upper case, or the characters themselves for anything else.
         */
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                addToken(tokens, other);
                continue;
            }
            String pinyin = PinYin.getCharPinYin(c);
            if (pinyin == null) {
                other.append(c);
            } else {
                addToken(tokens, other);
                tokens.add(new Token(pinyin.toUpperCase()));
            }
        }
        addToken(tokens, other);
        return tokens;
    }

    private static void addToken(ArrayList<Token> tokens, StringBuilder other) {
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
            other.setLength(0);
        }
    }
}
