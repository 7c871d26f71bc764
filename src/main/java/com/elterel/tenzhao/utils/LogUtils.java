/*
 * Forwards debug, warning and error messages to android.util.Log under the tag "LogUtils";
 * String.valueOf turns a null message into "null".
 */
package com.elterel.tenzhao.utils;

import android.util.Log;

/**
 * App log with one fixed tag.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
