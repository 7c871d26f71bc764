/*
 * Builds the app's common dialogs; all except getLoadingDialog inflate a layout into a Dialog
 * styled R.style.Theme_Dialog. The private confirm method does the work for both confirm variants,
 * the customer-service prompt and the rating prompt. getFeedBack and sendrated call show()
 * themselves, while the other methods return the dialog unshown for the caller to show.
 */
package com.elterel.tenzhao.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;

/**
 * 常用对话框。确认框的两个按钮都先关闭对话框再回调；cancelText 为 null 时只有确定按钮，
 * okText 为空时确定按钮显示"确定"，title 为空时不显示标题。
 */
public class DialogFactory {

    /**
     * Returns the dialog unshown; the caller must call show().
     */
    public static Dialog getConfirmDialog(Context context, String title, String message, String cancelText, String okText,
                                          View.OnClickListener onCancel, View.OnClickListener onOk) {
        return confirm(context, title, message, cancelText, okText, onCancel, onOk, null);
    }

    /**
     * Builds exactly the same dialog as getConfirmDialog, with no input field.
     */
    public static Dialog getConfirmDialog2(Context context, String title, String message, String cancelText, String okText,
                                           View.OnClickListener onCancel, View.OnClickListener onOk) {
        return confirm(context, title, message, cancelText, okText, onCancel, onOk, null);
    }

    /**
     * Returned unshown. Touching outside never cancels it; the back key cancels it only when
     * cancelable is true, and then onCancel runs.
     */
    public static Dialog getLoadingDialog(Context context, String message, boolean cancelable,
                                          DialogInterface.OnCancelListener onCancel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    /**
     * 选择列表：点一项先关闭对话框，再把位置交给 listener。
     */
    public static Dialog getListDialog(Context context, String title, String[] items,
                                       final AdapterView.OnItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        ((TextView) v.findViewById(R.id.dialog_list_title)).setText(title);
        ListView list = (ListView) v.findViewById(R.id.dialog_list_view);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_list_item, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without this one staying on screen.
                dialog.dismiss();
                if (listener != null) listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.setContentView(v);
        return dialog;
    }

    /**
     * 联系客服（退款、售后）：显示客服电话，"拨打"打开拨号界面。
     */
    public static void getFeedBack(final Activity activity) {
        // The number is read when the dialog is built; when it is empty, the 拨打 button only closes
        // the dialog.
        final String tel = CsipSharedPreferences.getString("custom_service", "");
        String message = TextUtils.isEmpty(tel) ? "暂无客服电话" : "退款或售后请联系客服：" + tel;
        // The final null means there is no input field, and the null cancel callback means 取消 only
        // closes the dialog.
        confirm(activity, "联系客服", message, "取消", "拨打", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tel)) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                }
            }
        }, null).show();
    }

    /**
     * 评价：点"提交"后以输入框本身为参数回调 listener。
     */
    public static void sendrated(Activity activity, View.OnClickListener listener) {
        // The non-null hint makes the input field visible, so confirm passes the EditText, not the
        // button, to listener. The listener must cast its View argument to EditText to read the
        // text.
        confirm(activity, "评价", null, "取消", "提交", null, listener, "请输入评价内容").show();
    }

    /**
     * Each part's visibility follows its argument. A null or empty title or message hides its
     * view, a null inputHint leaves the input with its layout visibility, and a null cancelText
     * removes the cancel button.
     */
    private static Dialog confirm(Context context, String title, String message, String cancelText, String okText,
                                  final View.OnClickListener onCancel, final View.OnClickListener onOk, String inputHint) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView titleView = (TextView) v.findViewById(R.id.dialog_confirm_title);
        TextView msgView = (TextView) v.findViewById(R.id.dialog_confirm_msg);
        final EditText input = (EditText) v.findViewById(R.id.dialog_confirm_input);
        TextView cancelBtn = (TextView) v.findViewById(R.id.dialog_confirm_cancel);
        TextView okBtn = (TextView) v.findViewById(R.id.dialog_confirm_ok);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        msgView.setText(message);
        msgView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (inputHint != null) {
            input.setHint(inputHint);
            input.setVisibility(View.VISIBLE);
        }
        okBtn.setText(TextUtils.isEmpty(okText) ? "确定" : okText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The OK callback receives the input field whenever it is visible, otherwise the
                // clicked button; for example, sendrated's listener gets the EditText and
                // getFeedBack's gets the button.
                if (onOk != null) onOk.onClick(input.getVisibility() == View.VISIBLE ? input : view);
            }
        });
        // Only null hides the button; an empty string "" keeps an empty but clickable cancel
        // button.
        if (cancelText == null) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (onCancel != null) onCancel.onClick(view);
                }
            });
        }
        dialog.setContentView(v);
        return dialog;
    }
}
