/*
 * A single static wait dialog. loadDialog dismisses any current dialog, shows a new cancelable one
 * and records its text in msg. closeDialog dismisses on the main thread, posting there when called
 * from another thread.
 */
package com.elterel.tenzhao.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的等待框：loadDialog 显示（替换正在显示的），closeDialog 关闭，没有显示时什么也不做。
 * msg 为最近一次显示的提示文字。
 */
public class WaittingDialog {
    public static String msg = "加载中...";
    private static ProgressDialog dialog;

    public static void loadDialog(Context context) {
        loadDialog(context, "加载中...");
    }

    public static void loadDialog(Context context, String message) {
        dismiss();
        // msg keeps this value after the dialog closes.
        msg = message;
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The back key cancels it, but touching outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss();
        } else {
            new Handler(Looper.getMainLooper()).post(WaittingDialog::dismiss);
        }
    }

    private static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
