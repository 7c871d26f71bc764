/*
 * Alert-style dialog with a title, a message and two buttons, built on the platform
 * DialogFragment, so it is shown through the platform fragment manager and not the support one.
 * Use newInstance, then BaseDialogContext to set the texts and listener, then show. onCreateDialog
 * builds an AlertDialog from the fields, and each button reports to the listener when one is set
 * and then dismisses.
 */
package com.elterel.tenzhao.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.tenzhao.R;

public class BaseDialog extends DialogFragment {
    /**
     * These texts stay null until BaseDialogContext runs; a null button name leaves that button
     * out of the dialog.
     */
    private String strMsg = null;
    private String strhref = null;
    private String strTitle = null;
    private String OKButtonName = null;
    private String CancelButtonName = null;

    public static BaseDialog newInstance() {
        return new BaseDialog();
    }

    /**
     * An ordinary method, not a constructor; call it before show so onCreateDialog sees the
     * values.
     */
    public void BaseDialogContext(String strTitle, String strMsg, String strhref,
                                  String OKButtonName, String CancelButtonName,
                                  OnUpdateButtonListener listen) {
        this.strTitle = strTitle;
        this.strMsg = strMsg;
        this.strhref = strhref;
        this.OKButtonName = OKButtonName;
        this.CancelButtonName = CancelButtonName;
        this.listen = listen;
    }

    public interface OnUpdateButtonListener {
        /**
         * Called with the message text first and strhref second.
         */
        public void OnClickOKClick(String goodsDetailId, String href);

        public void OnClickCanelClick();
    }

    public OnUpdateButtonListener listen;
    /**
     * The texts are kept in the saved state, so the dialog the system makes again (e.g. after a
     * rotation) shows them. The listener can't be kept: until it is set again a button only closes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Index order here must match the reads in onCreateDialog: 0 title, 1 message, 2 href, 3
        // OK, 4 cancel.
        outState.putStringArray("texts", new String[]{strTitle, strMsg, strhref, OKButtonName, CancelButtonName});
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a saved bundle, the values set by BaseDialogContext are used.
        if (savedInstanceState != null && savedInstanceState.getStringArray("texts") != null) {
            String[] texts = savedInstanceState.getStringArray("texts");
            strTitle = texts[0];
            strMsg = texts[1];
            strhref = texts[2];
            OKButtonName = texts[3];
            CancelButtonName = texts[4];
        }
        final Activity activity = getActivity();
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(strTitle);
        // The parent view is looked up in the host activity and is null when there is no
        // dialog_string view.
        View dialogitem_layout = mInflater.inflate(R.layout.dialog_item_view, (ViewGroup) activity.findViewById(R.id.dialog_string));
        TextView textEdit = (TextView) dialogitem_layout.findViewById(R.id.dialog_text);
        textEdit.setText(strMsg);
        builder.setView(dialogitem_layout);
        builder.setPositiveButton(OKButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listen != null) {
                    // The listener runs first, then dismiss closes the dialog.
                    listen.OnClickOKClick(strMsg, strhref);
                }
                dismiss();

            }
        });
        builder.setNegativeButton(CancelButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listen != null) {
                    // The dialog closes even when no listener is set.
                    listen.OnClickCanelClick();
                }
                dismiss();
            }
        });
        return builder.create();

    }
}
