package com.elterel.tenzhao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats a time given in SECONDS since the epoch with the pattern (e.g. "yyyy-MM-dd"),
     * in the default time zone.
     */
    public static String getTimeString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(time * 1000L));
    }
}
