/*
 * Binds a phone number to the account in two stages: an alert panel, then a form for number, SMS
 * code and password. Tapping loginClick swaps the panels. On API 23 and above it also needs
 * READ_SMS, either at once or after the permission result, to register an SmsObserver on the SMS
 * provider. The observer posts the received code to handler, which fills the code field and stops
 * the countdown. onConfirm validates the form and sends the bind request; on success it stores the
 * phone and a hashed password and returns RESULT_OK. onDestroy cancels the countdown and
 * unregisters the observer.
 */
package com.elterel.tenzhao.dial.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.utils.NumberUtil;
import com.elterel.tenzhao.utils.SmsObserver;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.VerificationButton;

import org.json.JSONException;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.login_click)
    TextView loginClick;
    @BindView(R.id.login_mark)
    TextView loginMark;
    @BindView(R.id.login_back)
    ImageView loginBack;
    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.userid_input)
    ClearEditText useridInput;
    @BindView(R.id.tvVerify)
    VerificationButton tvVerify;
    @BindView(R.id.verrify_input)
    ClearEditText verrifyInput;
    @BindView(R.id.pwd_input)
    ClearEditText pwdInput;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.bind_phone_view)
    LinearLayout bindPhoneView;
    @BindView(R.id.login_alert_view)
    RelativeLayout loginAlertView;
    @BindView(R.id.bind_phone_alert_view)
    FrameLayout bindPhoneAlertView;
    @BindView(R.id.voice_sms_notice)
    TextView voiceSmsNotice;
    @BindView(R.id.pwd_state)
    ImageView pwdState;

    /**
     * This activity itself, used as the context for toasts and network requests.
     */
    private Context mContext;

    /**
     * Starts false to match the masked password field; flipped on each tap of pwdState.
     */
    private boolean isPwdVisable = false;

    /**
     * Stays null until READ_SMS is available on API 23 and above, which is why onDestroy checks
     * it.
     */
    private SmsObserver observer;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the READ_SMS request.
     */
    private final int REQUEST_READ_SMS_CODE = 1;

    /**
     * Created on the main thread, so messages from SmsObserver update the views there. Message
     * 4001 carries the code as a String in obj, which fills the code input. It stops the countdown
     * and disables the button, so no new code can be requested; the label ends as 已验证.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4001: 短信验证码已读取
            if (msg.what == SmsObserver.MSG_RECEIVED_CODE) {
                String smsCode = (String) msg.obj;
                verrifyInput.setText(smsCode);
                tvVerify.stopTimer();
                tvVerify.setEnabled(false);
                tvVerify.setText("已验证");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout is inflated with it.
        setTheme(R.style.BlueTranslucentTheme);
        setContentView(R.layout.activity_bind_phone);
        // Binding must come before initView, which already writes to the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initView();

        loginClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginTitle.setText("绑定手机号码");
                bindPhoneAlertView.setVisibility(View.GONE);
                bindPhoneView.setVisibility(View.VISIBLE);

                // Below API 23 nothing registers the observer, so the code has to be typed by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(BindPhoneActivity.this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(BindPhoneActivity.this, new String[]{android.Manifest.permission.READ_SMS}, REQUEST_READ_SMS_CODE);
                    } else {
                        initSMSObserver();
                    }
                }
            }
        });

        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        loginTitle.setText("电话");
        // The action name is inserted into the login_alert_text format for the panel text.
        String text = getResources().getString(R.string.login_alert_text);
        String result = String.format(text, "绑定手机号码");
        loginMark.setText(result);
        // The screen starts with the alert panel visible and the form hidden, until loginClick is
        // tapped.
        bindPhoneView.setVisibility(View.GONE);
        useridInput.setHint("请输入绑定手机号码");
        bindPhoneAlertView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        voiceSmsNotice.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        pwdState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_back:
                onBackPressed();
                break;
            case R.id.voice_sms_notice:
                VoiceSmsClick();
                break;
            case R.id.btnLogin:
                onConfirm();
                break;
            case R.id.pwd_state:
                // Plain text is shown through HideReturnsTransformationMethod and masked through
                // PasswordTransformationMethod, with the icon matched to each state.
                if (!isPwdVisable) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdState.setImageResource(R.drawable.pwd_visable);
                    isPwdVisable = true;
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdState.setImageResource(R.drawable.pwd_gone);
                    isPwdVisable = false;
                }
                break;
            case R.id.tvVerify:
                onVerification();
                break;
            default:
                break;
        }
    }

    public void onConfirm() {
        // Checks run in this order: password present, password length, phone present, code
        // present. The first failure shows a toast and stops.
        String password = pwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed length must be 6 to 16; for example "abc12" (5) is rejected and a 16-character
        // password passes.
        if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(mContext, "请输入6-16位长度的密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = useridInput.getText().toString().trim();
        String verifyCode = verrifyInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone format is not checked here; only the code requests run NumberUtil.isCellPhone.
        UrlHandle.BindPhoneNumber(mContext, phone, verifyCode, password, new StringMsgParser() {
            @Override
            public void onSuccess(String response) throws JSONException {
                CsipSharedPreferences.putString("phone", phone);
                // The password is kept as MD5 applied twice, never as entered.
                CsipSharedPreferences.putString("password", MD5.Md5(MD5.Md5(password)));
                // On success the caller gets RESULT_OK; on failure the screen stays open with
                // nothing done here.
                BindPhoneActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String data) {

            }
        });
    }

    public void onVerification() {
        // Unlike onConfirm, the number is not trimmed before validation.
        final String phone = useridInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入需要绑定手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NumberUtil.isCellPhone(phone)) {
            Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled before the request so repeated taps send no duplicates; onFailed
        // enables it again and stops its timer.
        tvVerify.setEnabled(false);
        UrlHandle.GetCode(mContext, phone, 0, 1, new StringMsgParser() {
            @Override
            public void onSuccess(String response) throws JSONException {
                tvVerify.updateSendStatus(phone);
            }

            @Override
            public void onFailed(String data) {
                tvVerify.setEnabled(true);
                tvVerify.stopTimer();
            }
        });
    }

    private void VoiceSmsClick() {
        final String phone = useridInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入需要绑定手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NumberUtil.isCellPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing is sent unless the user confirms; the cancel listener does nothing.
        DialogFactory.getConfirmDialog(this, "短信验证", "获取语音短信通知？", "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same request as onVerification except for the final argument (2 instead
                        // of 1); it leaves tvVerify's state and timer untouched.
                        UrlHandle.GetCode(mContext, phone, 0, 2, new StringMsgParser() {
                            @Override
                            public void onSuccess(String response) throws JSONException {
                                Toast.makeText(mContext, "语音验证码发送成功!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(String data) {
                            }
                        });

                    }
                }).show();
    }


    private void initSMSObserver() {
        // The observer is given handler, so a detected code arrives as MSG_RECEIVED_CODE on the
        // main thread.
        observer = new SmsObserver(this, handler);
        //注册短信变化监听
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, observer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_SMS_CODE) {
            //权限获取失败，不响应后面的响应
            if (ActivityCompat.checkSelfPermission(BindPhoneActivity.this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            initSMSObserver();
        }

    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled and the SMS observer removed before super, so neither
        // outlives the screen.
        tvVerify.cancelCountSeconds();
        if (observer != null) getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
