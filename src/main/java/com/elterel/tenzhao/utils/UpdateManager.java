package com.elterel.tenzhao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * App version and forced update: the new APK's address is handed to the system, which downloads
 * and installs it; the dialog's button then calls the caller's listener.
 */
public class UpdateManager {

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick();
    }

    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * versionName of the installed app.
     */
    public String CheckVersionAPK() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
    }

    public void DownLoadStart(final String apkUrl, final OnDialogButtonClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setTitle("下载新版本")
                .setMessage(apkUrl)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                        listener.onDialogButtonClick();
                    }
                })
                .show();
    }
}
