package com.elterel.tenzhao.utils;

/**
 * Logging with a caller-given tag (forwards to android.util.Log).
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
