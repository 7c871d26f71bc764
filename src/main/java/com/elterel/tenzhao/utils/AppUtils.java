package com.elterel.tenzhao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * versionName of this app from the package manager; "" if the package is not found.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
