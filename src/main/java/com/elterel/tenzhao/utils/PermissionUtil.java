/*
 * Requests the app's ten runtime permissions and reports the outcome through PermissionCallBack.
 * requestPermissions asks only for those not yet granted, and calls onPermissionSuccess itself
 * when none are missing. Otherwise the answer reaches the Activity's permission-result callback,
 * which must hand it to requestResult with a callback. The singleton holds no state.
 */
package com.elterel.tenzhao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the app's runtime permissions in one request. Every request ends in exactly one
 * callback: onPermissionSuccess when all are granted (at once if nothing needs asking),
 * onPermissionReject(message) when some are denied, onPermissionFail when the request was
 * interrupted (no result).
 */
public class PermissionUtil {

    /**
     * Checked in this order; only the ungranted ones are asked for, under the caller's request
     * code.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static PermissionUtil instance;

    public interface PermissionCallBack {
        void onPermissionSuccess();

        void onPermissionReject(String message);

        void onPermissionFail();
    }

    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, int requestCode, PermissionCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onPermissionSuccess();
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * No request code is passed in, so the caller must match it before calling.
     */
    public void requestResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        // Android delivers empty result arrays when the request is cancelled, and that case maps
        // to onPermissionFail.
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            callBack.onPermissionFail();
            return;
        }
        int denied = 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        if (denied == 0) {
            callBack.onPermissionSuccess();
        } else {
            // Example: two of five permissions denied gives onPermissionReject with a message that
            // includes the count 2.
            callBack.onPermissionReject("有" + denied + "项权限被拒绝，部分功能可能无法使用，可在系统设置中开启");
        }
    }
}
