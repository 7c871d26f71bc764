package com.elterel.tenzhao.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.dataFromService;
import com.elterel.tenzhao.dial.CallHandler;
import com.elterel.tenzhao.dial.activity.CallActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;

/**
 * Call entry sheet for the number in extra "phonenumber": "免费回拨" starts the call-back screen
 * (CallActivity), "本机拨打" calls through the phone itself, "取消" goes back. After a call the
 * screen finishes without result data; a cancel returns "selected" = CALL_CANCEL_CLICK.
 */
public class ActionPhoneActivity extends BaseActivity {

    /**
     * "selected" value of a cancelled sheet. A missing extra reads as 0, so this is not 0.
     */
    public static final int CALL_CANCEL_CLICK = 1;

    private final int REQUEST_CODE_CALL_PHONE = 101;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_phone);
        phoneNumber = getIntent().getStringExtra("phonenumber");
        initView();
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // The sheet lies over the previous screen, without a title bar.
        theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView numberView = (TextView) findViewById(R.id.action_phone_number);
        numberView.setText(phoneNumber);
        findViewById(R.id.action_phone_root).setOnClickListener(this);
        findViewById(R.id.btn_call_back).setOnClickListener(this);
        findViewById(R.id.btn_call_local).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_call_back:
                Intent intent = new Intent(this, CallActivity.class);
                intent.putExtra(CallHandler.PHONE_NUM, phoneNumber);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_call_local:
                dataFromService.getInstance(this).getCallPermission(this, phoneNumber, REQUEST_CODE_CALL_PHONE);
                // Without the permission a request is shown first; the call follows in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
            case R.id.btnCancel:
            case R.id.action_phone_root:
                cancel();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        Intent data = new Intent();
        data.putExtra("selected", CALL_CANCEL_CLICK);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                finish();
            } else {
                Toast.makeText(this, "未允许拨打电话权限，请设置！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
