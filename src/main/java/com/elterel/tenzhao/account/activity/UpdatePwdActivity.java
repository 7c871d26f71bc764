/*
 * Checks the old and new password fields and sends the change through UrlHandle.MotifyPass, with a
 * waiting dialog shown meanwhile. On success it stores the new password in hashed form and closes.
 */
package com.elterel.tenzhao.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;

/**
 * 修改密码：输入原密码和两次新密码，提交到服务器（POST /voip/modifypwd）。
 */
public class UpdatePwdActivity extends BaseActivity {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText newPwdAgainInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("修改密码");
        oldPwdInput = (EditText) findViewById(R.id.update_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.update_new_pwd);
        newPwdAgainInput = (EditText) findViewById(R.id.update_new_pwd_again);
        Button confirmBtn = (Button) findViewById(R.id.update_pwd_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * 依次检查原密码、新密码（6-16 位）、确认密码，第一处不合格时提示并返回。
     */
    private void onConfirm() {
        // Fields are trimmed, so "  abc123 " counts as the 6-character "abc123".
        String oldPwd = oldPwdInput.getText().toString().trim();
        final String newPwd = newPwdInput.getText().toString().trim();
        String newPwdAgain = newPwdAgainInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "请输入原密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 5 characters are rejected, 6 and 16 are accepted, and 17 are rejected.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            Toast.makeText(this, "请输入6-16位长度的密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison uses the trimmed strings, so a trailing space in only one field still
        // matches.
        if (!newPwd.equals(newPwdAgain)) {
            Toast.makeText(this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks close this dialog.
        WaittingDialog.loadDialog(this, "正在修改...");
        UrlHandle.MotifyPass(this, oldPwd, newPwd, new StringMsgParser() {
            @Override
            public void onSuccess(String msg) {
                WaittingDialog.closeDialog();
                // 保存的登录密码随之更新
                CsipSharedPreferences.putString("password", MD5.Md5(MD5.Md5(newPwd)));
                Toast.makeText(UpdatePwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(String msg) {
                // 服务器拒绝时 UrlHandle 已提示原因
                WaittingDialog.closeDialog();
            }
        });
    }
}
