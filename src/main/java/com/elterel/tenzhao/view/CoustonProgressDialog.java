/*
 * Keeps at most one blocking progress dialog through a single static reference. creatDialog
 * dismisses any earlier dialog before it builds and shows a new one, and closeDialog routes the
 * dismissal to the main thread.
 */
package com.elterel.tenzhao.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 上传等长操作的进度框，同一时间只有一个。closeDialog 可在任意线程调用。
 */
public class CoustonProgressDialog {
    private static ProgressDialog dialog;

    public static void creatDialog(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void closeDialog() {
        // Off the main thread the dismissal is posted to the main looper, because dialogs must be
        // touched on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss();
        } else {
            new Handler(Looper.getMainLooper()).post(CoustonProgressDialog::dismiss);
        }
    }

    private static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
