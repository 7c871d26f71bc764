package com.elterel.tenzhao.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.tenzhao.R;

/**
 * 弹出框
 *
 */

public class BaseDIalogFragment extends DialogFragment {
    private String strMsg = null;
    private String strhref = null;
    private String strTitle = null;
    private String OKButtonName = null;
    private String CancelButtonName = null;

    public static BaseDIalogFragment newInstance() {
        BaseDIalogFragment dialog = new BaseDIalogFragment();
        return dialog;
    }

    public void BaseDIalogFragmentContext(String strTitle, String strMsg, String strhref,
                                          String OKButtonName, String CancelButtonName,
                                          OnDialogButtonListener listen) {
        this.strTitle = strTitle;
        this.strMsg = strMsg;
        this.strhref = strhref;
        this.OKButtonName = OKButtonName;
        this.CancelButtonName = CancelButtonName;
        this.listen = listen;
    }

    public interface OnDialogButtonListener {
        public void OnClickOKClick(String goodsDetailId, String href);

        public void OnClickCanelClick();
    }

    public OnDialogButtonListener listen;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(strTitle);
        View dialogitem_layout = mInflater.inflate(R.layout.dialog_item_view, (ViewGroup) activity.findViewById(R.id.dialog_string));
        TextView textEdit = (TextView) dialogitem_layout.findViewById(R.id.dialog_text);
        textEdit.setText(strMsg);
        builder.setView(dialogitem_layout);
        builder.setPositiveButton(OKButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listen.OnClickOKClick(strMsg, strhref);
                dismiss();

            }
        });
        builder.setNegativeButton(CancelButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listen.OnClickCanelClick();
                dismiss();
            }
        });
        return builder.create();

    }
}
