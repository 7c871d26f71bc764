/*
 * Detects two vendor ROMs and switches status-bar icons between dark and light. Both vendor
 * setters share one method that edits the window's system UI flags, so they behave the same on
 * every device.
 */
package com.elterel.tenzhao.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * ROM detection and dark status-bar icons. The icon colour is set with the plain Android flag
 * (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, API 23+) instead of the vendors' private APIs.
 */
public class OSHelper {

    public static boolean isMIUI() {
        // True for any device whose manufacturer is Xiaomi, compared case-insensitively.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        return setDarkStatusBarIcons(activity, darkmode);
    }

    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        return setDarkStatusBarIcons(activity, dark);
    }

    private static boolean setDarkStatusBarIcons(Activity activity, boolean dark) {
        // Below API 23 the flag does not exist, so nothing changes and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags first keeps every other system UI flag as it was.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
