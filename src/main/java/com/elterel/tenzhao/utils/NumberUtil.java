package com.elterel.tenzhao.utils;

import java.util.regex.Pattern;

public class NumberUtil {

    /** Mainland mobile number: 11 digits starting with 13-19. */
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Landline with area code: 0 + 2-3 digit area code, optional "-", 7-8 digit number. */
    private static final Pattern FIXED_PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isCellPhone(String number) {
        return number != null && CELL_PHONE.matcher(number).matches();
    }

    public static boolean isFixedPhone(String number) {
        return number != null && FIXED_PHONE.matcher(number).matches();
    }
}
