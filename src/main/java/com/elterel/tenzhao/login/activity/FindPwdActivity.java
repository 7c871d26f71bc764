/*
 * Password-reset screen: the user enters a phone number, gets a verification code and sets a new
 * password that is sent to the server. onCreate binds the views, initView fills in the phone
 * number and attaches the click handlers, and on Android M and later it asks for READ_SMS before
 * registering an SmsObserver. When the observer reads a code, it posts the code to the handler,
 * which writes it into the code field and stops the button's countdown. The code button and the
 * voice-notice link both call UrlHandle.GetCode and share the phone field. Confirm validates every
 * input and calls UrlHandle.FindPass.
 */
package com.elterel.tenzhao.login.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.SmsObserver;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.VerificationButton;

import org.json.JSONException;

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.fl_head)
    FrameLayout flHead;

    @BindView(R.id.userid_input)
    ClearEditText useridInput;
    @BindView(R.id.tvVerify)
    VerificationButton tvVerify;
    @BindView(R.id.verrify_input)
    ClearEditText verrifyInput;
    @BindView(R.id.voice_sms_notice)
    TextView voiceSmsNotice;

    @BindView(R.id.etNewPwd)
    EditText etNewPwd;
    @BindView(R.id.etconfirmPass)
    EditText etconfirmPass;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    /**
     * Set in initView; every toast uses it, so it is null until initView has run.
     */
    private Context mContext;
    /**
     * Holds the last number read by the voice link or the code button; the GetCode success
     * callback reads it later.
     */
    private String phone;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the READ_SMS request.
     */
    private final int REQUEST_READ_SMS_CODE = 1;
    private SmsObserver observer; //短信数据内容监听器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views pick it up.
        setTheme(R.style.BlueTranslucentTheme);
        setContentView(R.layout.activity_find_pwd);
        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        //检测短信读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android M this block is skipped, so no observer is registered and the code has
            // to be typed in by hand.
            int checkSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
            if (checkSmsPermission != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the observer is registered later in
                // onRequestPermissionsResult if access is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, REQUEST_READ_SMS_CODE);
            } else {
                initSMSObserver();
            }
        }

    }

    private void initSMSObserver() {
        // The observer gets this handler so that a received code comes back as a message instead
        // of touching the views directly.
        observer = new SmsObserver(this, handler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, observer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_SMS_CODE) {
            // Checks the current permission state rather than grantResults; if access is denied it
            // returns without telling the user.
            int checkSmsPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
            if (checkSmsPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            initSMSObserver();
        }
    }

    // 接收短信监听器读取到的验证码
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_RECEIVED_CODE is handled, and its obj is assumed to be the code String.
            if (msg.what == SmsObserver.MSG_RECEIVED_CODE) {
                String code = (String) msg.obj;
                verrifyInput.setText(code);
                // Stopping the timer and disabling the button stops a second code request after
                // the field has been filled automatically, and a fixed label replaces the
                // countdown.
                tvVerify.stopTimer();
                tvVerify.setEnabled(false);
                tvVerify.setText("\u5df2\u9a8c\u8bc1");
            }
        }
    };


    @Override
    protected void initView() {
        super.initView();
        // Recolours the inherited header for the blue theme and hides its right-hand icon.
        tvTitle.setText(R.string.findPwd);
        flHead.setBackgroundColor(getResources().getColor(R.color.title_blue_bg));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.GONE);
        mContext = this;

        // Prefills the profile's phone; if that is empty, the checks below still apply.
        useridInput.setText(ProfileDo.getInstance().getPhone());

        voiceSmsNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = useridInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked: "1380013800" (10 characters) is rejected, while 11
                // characters of any kind pass.
                if (phone.length()!=11){
                    Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first listener's body is empty; only the second one sends the request.
                Dialog dialog = DialogFactory.getConfirmDialog(FindPwdActivity.this, "\u77ed\u4fe1\u9a8c\u8bc1", "\u83b7\u53d6\u8bed\u97f3\u77ed\u4fe1\u901a\u77e5\uff1f", "\u53d6\u6d88", "\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes 2 where onVerification passes 1; onFailed is empty, so a failure
                        // here shows nothing.
                        UrlHandle.GetCode(mContext, phone, 0, 2, new StringMsgParser() {
                            @Override
                            public void onSuccess(String massage) throws JSONException {
                                Toast.makeText(mContext, "\u8bed\u97f3\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        // Both controls go to this activity's onClick, which dispatches on the view id.
        tvVerify.setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The observer is null when permission was refused or the device is below M, so there is
        // nothing to unregister.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public void onClick(View v) {
        // Gives the base class the click first; ids other than these two fall through the switch
        // untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm:
                onConfirm(v);
                break;
            case R.id.tvVerify:
                onVerification(v);
                break;
        }
    }

    //验证手机
    public void onVerification(View v) {
        phone = useridInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length()!=11){
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps can't send duplicates; only onFailed turns
        // it back on.
        tvVerify.setEnabled(false);
        UrlHandle.GetCode(mContext, phone, 0, 1, new StringMsgParser() {
            @Override
            public void onSuccess(String massage) throws JSONException {
                // updateSendStatus takes the phone field as it stands when the response arrives.
                tvVerify.updateSendStatus(phone);
            }

            @Override
            public void onFailed(String error) {
                tvVerify.setEnabled(true);
                tvVerify.stopTimer();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the button's countdown before the activity is torn down.
        tvVerify.cancelCountSeconds();
        super.onDestroy();
    }

    public void onConfirm(View v) {
        // Both passwords are trimmed before checking, so "  abc123  " counts as 6 characters and
        // passes.
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etconfirmPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // Allowed length is 6 to 16 inclusive: 5 and 17 are rejected.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u51656-16\u4f4d\u957f\u5ea6\u7684\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(mContext, "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passwords are compared only after both are known to be non-empty.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(mContext, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
            return;
        }
        // This local variable hides the field, is trimmed, and is checked only for emptiness, not
        // for the 11-character length.
        String phone = useridInput.getText().toString().trim();
        String verify = verrifyInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success it shows a toast and closes the screen; on failure it shows the server's
        // error text.
        UrlHandle.FindPass(mContext, phone, newPwd, verify, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String message) {
                Toast.makeText(mContext, "\u4fee\u6539\u5bc6\u7801\u6210\u529f", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(int errorId, String error) {
                Toast.makeText(FindPwdActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
