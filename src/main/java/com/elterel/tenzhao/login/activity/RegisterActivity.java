/*
 * Creates an account from a phone number, password and SMS or voice code, then logs straight in
 * with the same credentials. onCreate binds views, sets up the title bar and listeners, tries to
 * prefill the number from the SIM and, when READ_SMS is held or granted, watches the SMS store so
 * a received code is typed into the code field. SIM prefill, received codes and the jump to the
 * main screen all arrive as messages on the shared handler. The register button validates the
 * fields and calls UrlHandle.Register. On success LoginMain logs in using strTel and strPass,
 * which onRegister must set first.
 */
package com.elterel.tenzhao.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.dataFromService;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.utils.SmsObserver;
import com.elterel.tenzhao.utils.ToolUtils;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.VerificationButton;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {
    private Context mContext;
    private PromptDialog promptDialog;
    /**
     * Each permission request uses its own code so onRequestPermissionsResult can tell the answers
     * apart.
     */
    private final int REQUEST_CODE_ASK_READ_PHONE_STATE = 124;
    private final int REQUEST_READ_SMS_CODE = 0x41;
    @BindView(R.id.userid_input)
    ClearEditText useridInput;
    @BindView(R.id.pwd_input)
    ClearEditText pwdInput;
    @BindView(R.id.verrify_input)
    ClearEditText verrifyInput;
    @BindView(R.id.tvVerify)
    VerificationButton tvVerify;
    @BindView(R.id.voice_sms)
    TextView voiceSms;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.rs_agree)
    TextView rsAgree;
    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    @BindView(R.id.pwd_state)
    ImageView pwdState;
    /**
     * The handler's message code for reading the SIM number into the phone field.
     */
    private final int UPDATE_PHONE_NUMBER = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.BlueTranslucentTheme);
        setContentView(R.layout.activity_register);
        // Fills the @BindView fields; initView uses them, so this must run before it.
        ButterKnife.bind(this);

        mContext = this;
        promptDialog = new PromptDialog(this);
        // The "type" extra, false by default, decides whether the back arrow opens LoginActivity.
        isTypeState = getIntent().getBooleanExtra("type",false);
        initView();
        initData();
        // Below API 23 this branch is skipped, so no SMS observer is registered and the code must
        // be typed by hand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0才用动态权限
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, REQUEST_READ_SMS_CODE);
            } else {
                initSMSObserver();
            }
        }
    }

    /**
     * Stays null until initSMSObserver runs, which is why onPause checks it.
     */
    private SmsObserver observer;
    private boolean isTypeState = false,isPwdVisable = false;
    private void initSMSObserver() {
        observer = new SmsObserver(this, handler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters only when an observer was created.
        if(observer != null) this.getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    protected void initView() {
        //标题栏
        super.initView();
        // tvTitle, ivBack and ivRight are not declared here, so super.initView must already have
        // set them up.
        fl_head.setBackgroundColor(getResources().getColor(R.color.title_blue_bg));
        tvTitle.setText(R.string.register);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.GONE);
        // Clicks go to this activity's onClick, which toggles the password mask.
        pwdState.setOnClickListener(this);

        voiceSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in strTel, the same field onRegister later overwrites.
                strTel = useridInput.getText().toString();
                if (TextUtils.isEmpty(strTel)) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length check is the only format check, so any 11 characters pass.
                if (strTel.length() != 11) {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogFactory.getConfirmDialog(RegisterActivity.this, "短信验证", "获取语音短信通知？", "取消", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request differs from the SMS request in onVerification only in the
                        // last argument (2 instead of 1). On failure nothing is shown to the user.
                        UrlHandle.GetCode(mContext, strTel, 1, 2, new StringMsgParser() {
                            @Override
                            public void onSuccess(String data) throws JSONException {
                                Toast.makeText(mContext, "语音验证码发送成功!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(String errMsg) {}
                        });
                    }
                }).show();
            }
        });

        // Either asks for READ_PHONE_STATE or posts UPDATE_PHONE_NUMBER at once, so the field may
        // be filled after the screen appears.
        getPhoneDeviceNumber();//获取设备号

        //注册协议
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, FROM_HTML_MODE_LEGACY is passed. Older versions use the one-argument
            // fromHtml.
            rsAgree.setText(Html.fromHtml("<html>点击上面“注册”按钮，即表示你同意" +
                    "<a href='https://app.example/api/serviceItem.html'>" + "《示例软件许可协议》" + "</a>" + "</html>",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            rsAgree.setText(Html.fromHtml("<html>点击上面“注册”按钮，即表示你同意" +
                    "<a href='https://app.example/api/serviceItem.html'>" + "《示例软件许可协议》" + "</a>" + "</html>"));
        }
        ToolUtils.textHtmlClick(this, rsAgree);

        tvVerify.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

    }

    public void getPhoneDeviceNumber() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission
                    .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_READ_PHONE_STATE);
            } else {
                // The SIM is read inside handleMessage, the same path the permission grant takes
                // later.
                handler.sendEmptyMessage(UPDATE_PHONE_NUMBER);
            }
        } else {
            handler.sendEmptyMessage(UPDATE_PHONE_NUMBER);
        }
    }

    /**
     * Created as a field with no Looper argument, so it runs on the looper of the thread that
     * builds the activity, the main thread here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Opens MainActivity with type=true and closes this screen.
                case 2:
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class).putExtra("type", true));
                    finish();
                    break;
                case SmsObserver.MSG_RECEIVED_CODE:
                    // The observer puts the extracted code in msg.obj as a String.
                    String code = (String) msg.obj;
                    tvVerify.stopTimer();
                    // Stops the countdown and locks the button so no new code is requested once
                    // one has arrived.
                    tvVerify.setEnabled(false);
                    tvVerify.setText("已验证");
                    verrifyInput.setText(code);
                    break;
                case UPDATE_PHONE_NUMBER:
                    TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // getLine1Number may return null; in that case the field is left alone. An
                    // empty string still clears it.
                    String phoneNumber = mTelephonyMgr.getLine1Number();
                    if (phoneNumber != null) {
                        // Keeps only the last 11 characters. A 14-character value with a country
                        // prefix becomes substring(3, 14).
                        if (phoneNumber.length() > 11) {
                            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                        }
                        useridInput.setText(phoneNumber);
                        // Puts the cursor after the prefilled number.
                        useridInput.setSelection(phoneNumber.length());
                    }
                    break;
            }
        }
    };

    /**
     * Applies the same empty and 11-character checks as the voice option, then asks for an SMS
     * code.
     */
    public void onVerification() {
        String phone = useridInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled before the request so repeated taps can't send duplicates while it is pending.
        tvVerify.setEnabled(false);
        //获取验证码
        UrlHandle.GetCode(mContext, phone, 1, 1, new StringMsgParser() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // Only on success does the button get the phone number to start its send state.
                tvVerify.updateSendStatus(phone);
                Toast.makeText(mContext, "短信验证码发送成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errMsg) {
                //短信无法发送
                tvVerify.setEnabled(true);
                // On failure the button is enabled again and any countdown is stopped, so the user
                // can retry at once.
                tvVerify.stopTimer();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_READ_PHONE_STATE:
                // The length check covers an interrupted request, which delivers empty result
                // arrays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.sendEmptyMessage(UPDATE_PHONE_NUMBER);
                } else {
                    Toast.makeText(this, "未开启读取SIM卡权限，请设置", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_READ_SMS_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When permission is denied no observer is registered, and the code field
                    // stays manual.
                    initSMSObserver();
                }
                break;
            // The request code for contact access comes from dataFromService. Only a denial is
            // reported here.
            case dataFromService.REQUEST_CODE_ASK_READ_CONTACT:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "未开启读取通讯录权限，请设置", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code goes to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it doesn't keep ticking after the
        // screen is gone.
        tvVerify.cancelCountSeconds();
        super.onDestroy();
    }

    private String strTel;
    private String strPass;
    @Override
    public void onClick(View view) {
        // BaseActivity handles its own views first. The switch below adds handling for this
        // screen's ids.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ivLeft:
                // When isTypeState is false, the back arrow does nothing here beyond what
                // super.onClick does.
                if(isTypeState){
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            case R.id.pwd_state:
                // When the flag is true the password becomes readable text and the flag drops to
                // false. Otherwise the password is masked and the flag becomes true. Since the
                // flag starts false, the first tap masks.
                if(isPwdVisable){
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdState.setImageResource(R.drawable.pwd_visable);
                    isPwdVisable = false;
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdState.setImageResource(R.drawable.pwd_gone);
                    isPwdVisable = true;
                }
                break;
            case R.id.tvVerify:
                onVerification();
                break;
            case R.id.btnRegister:
                onRegister();
                break;
        }
    }

    /**
     * Only checks that the three fields are non-empty. The 11-digit rule is applied just when a
     * code is requested. strTel and strPass are kept in fields because LoginMain reads them after
     * the async reply.
     */
    public void onRegister() {
        strTel = useridInput.getText().toString();
        strPass = pwdInput.getText().toString();
        String verCode = verrifyInput.getText().toString();
        if (strTel.equals("")) {
            Toast.makeText(this, "请输入注册手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (strPass.equals("")) {
            Toast.makeText(this, "密码不能为空，请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        if (verCode.equals("")) {
            Toast.makeText(this, "验证码不能为空，请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        //注册完成后登录
        UrlHandle.Register(mContext, strTel, strPass, verCode, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {
                LoginMain();
            }

            @Override
            public void onFailed(String errMsg) {}
        });
    }

    /**
     * Shows a loading prompt, turns on push if it is off, and logs in with the credentials just
     * registered.
     */
    public void LoginMain(){
        promptDialog.showLoading("正在登录");
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }
        UrlHandle.Login(this, strTel, strPass, null, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String data) {
                promptDialog.showSuccess("登录成功");
                // Saves the number and the MD5 of the MD5 of the password for later logins.
                CsipSharedPreferences.putString("login_id", strTel);
                CsipSharedPreferences.putString("password", MD5.Md5(MD5.Md5(strPass)));
                // If a MainActivity already exists, it is told to reload via EventBus. Otherwise a
                // new one is started with type=true and noLoginType=0.
                if(MainActivity.instance!=null){
                    EventBus.getDefault().post(new Event.loginReloadEvent(false));
                }else{
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class)
                            .putExtra("type",true)
                            .putExtra("noLoginType",0));
                }
                // RESULT_OK lets a caller that started this screen for a result know the account
                // is active.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // On login failure the server message is shown and the user is sent to
                // LoginActivity instead of staying here.
                promptDialog.showError("登录失败");
                Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
