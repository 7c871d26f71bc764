package com.elterel.tenzhao.victory.util;

public class MyUtil {

    /**
     * The int written in the text, 0 if the text is not a number.
     */
    public static int getIntFromString(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
