/*
 * Shows the login screen and signs the user in either with a phone number and password or through
 * WeChat or QQ authorization via ShareSDK. Every tap goes through onClick, which dispatches by
 * view id to onLogin, onLoginForWx or onLoginForQQ, registration, password reset or the
 * password-visibility toggle. Password login calls UrlHandle.Login and then JumpToMainPage.
 * Third-party login stores the platform profile under sso_* preference keys and calls
 * UrlHandle.loginForOpenId through onLogonForSSO. On success both paths turn push on if it is off,
 * then either notify a running MainActivity through EventBus or start a new one, and finish this
 * screen.
 */
package com.elterel.tenzhao.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.MD5;
import com.elterel.tenzhao.utils.NumberUtil;
import com.elterel.tenzhao.utils.ProgressGenerator;
import com.elterel.tenzhao.utils.http.StringMsgorIdParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.ClearEditText;

import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements ProgressGenerator.OnCompleteListener {

    /**
     * The views below are assigned by ButterKnife.bind in onCreate, using the id on each
     * annotation, and are null until that call.
     */
    @BindView(R.id.login_back)
    ImageView loginBack;
    @BindView(R.id.reginster_btn)
    TextView reginsterBtn;
    @BindView(R.id.login_wx)
    ImageView loginWx;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.userid_input)
    ClearEditText useridInput;
    @BindView(R.id.pwd_input)
    ClearEditText pwdInput;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.pwd_state)
    ImageView pwdState;

    private boolean isKeyBroad = false;
    private boolean isLogout = false;
    /**
     * The first platform completion sets this to 1 or 2, and only onLogonForSSO's success or
     * failure callback resets it to 0. Until then any further completion from WeChat or QQ is
     * ignored.
     */
    private int loginType = 0; // 0表示普通登录或者登出 1表示微信登录 2表示QQ登录
    /**
     * Flipped on every tap of pwdState, so it decides which branch of the toggle in onClick runs
     * next.
     */
    private boolean isPwdVisable = false;
    /**
     * Created in initView and shared by all login paths for their loading, success and error
     * states; dismissed in onDestroy.
     */
    private PromptDialog promptDialog;


    public static final int LOGIN_HX_IM = 1;
    public static final int LOGIN_SUCESS = 2;
    public static final int RESGISTER_CODE = 3; //跳转到注册页面返回码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it. ButterKnife.bind
        // must run before initView, which touches the bound views. ShareSDK is initialised before
        // any WeChat or QQ button can be tapped.
        setTheme(R.style.BlueTranslucentTheme);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not null here, because initView creates the dialog during onCreate.
        promptDialog.dismiss();
    }

    @Override
    protected void initView() {
        super.initView();
        promptDialog = new PromptDialog(this);
        // 监听根布局的视图变化
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The phone input type brings up the numeric phone keypad, which matches the
        // cell-phone-only check in onLogin.
        useridInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // JumpToMainPage writes login_id after a successful password login, so a returning user
        // finds the number filled in and focus on the password field. An empty value leaves both
        // fields untouched.
        final String loginId = CsipSharedPreferences.getString("login_id", "");
        if (!TextUtils.isEmpty(loginId)) {
            useridInput.setText(loginId);
            pwdInput.requestFocus();
        }

        // Every clickable view uses this activity as its listener, and onClick tells them apart by
        // id.
        forgetPwd.setOnClickListener(this);
        reginsterBtn.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        loginWx.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        pwdState.setOnClickListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives false.
        isLogout = getIntent().getBooleanExtra("logout", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.login_back:
                this.onBackPressed();
                finish();
                break;
            case R.id.btnLogin:
                onLogin();
                break;
            case R.id.reginster_btn:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // The registration result comes back to onActivityResult under RESGISTER_CODE.
                startActivityForResult(intent, RESGISTER_CODE);
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(LoginActivity.this,
                        FindPwdActivity.class));
                break;
            case R.id.pwd_state:
                // Each tap alternates between showing the text (HideReturnsTransformationMethod,
                // pwd_visable icon) and masking it (PasswordTransformationMethod, pwd_gone icon),
                // and flips isPwdVisable so the next tap takes the other branch.
                if (isPwdVisable) {
                    pwdInput
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());// 密码显示的类设置为显示方式
                    pwdState.setImageResource(R.drawable.pwd_visable);
                    isPwdVisable = false;
                } else {
                    pwdInput
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());// 密码显示的类设置为隐藏方式
                    pwdState.setImageResource(R.drawable.pwd_gone);
                    isPwdVisable = true;
                }
                break;
            case R.id.login_wx:
                onLoginForWx();
                break;
            case R.id.login_qq:
                onLoginForQQ();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("==============onResume=================");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("==============onStart=================");
    }

    private void onLoginForWx() {
        promptDialog.showLoading("正在登录");
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        // Clearing a still-valid authorization first makes authorize() go through WeChat again
        // instead of reusing the stored account.
        if (wx.isAuthValid()) {
            wx.removeAccount(true);// 移除授权信息
        }
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("SSO=============WX登录返回=" + platform.getDb().toString());
                // Only the first completion starts a server login. Later ones find loginType
                // already set and only reach the log line below.
                if (loginType == 0) {
                    loginType = 1;
                    String wx_openid = platform.getDb().getUserId(); // openid
                    CsipSharedPreferences.putString("sso_userid", wx_openid);
                    CsipSharedPreferences.putString("sso_nick", platform.getDb().getUserName());
                    // Only the exact value "m" maps to "1"; any other gender string, for example
                    // "f", is stored as "0".
                    CsipSharedPreferences.putString("sso_gender", platform.getDb().getUserGender().equals("m") ? "1" : "0");
                    CsipSharedPreferences.putString("sso_ico", platform.getDb().getUserIcon());
                    // Province and city are kept only when the country field is "CN". Any other
                    // country stores empty strings.
                    if (platform.getDb().get("country").equals("CN")) {
                        CsipSharedPreferences.putString("sso_province", platform.getDb().get("province"));
                        CsipSharedPreferences.putString("sso_city", platform.getDb().get("city"));
                    } else {
                        CsipSharedPreferences.putString("sso_province", "");
                        CsipSharedPreferences.putString("sso_city", "");
                    }
                    // sso_login records the route used: 0 for password (JumpToMainPage), 1 for
                    // WeChat, 2 for QQ.
                    CsipSharedPreferences.putInt("sso_login", 1);
                    LogUtils.d("OPENID===========" + wx_openid);
                    // loginType is 1 at this point, so the server receives type "1" with the
                    // openid.
                    onLogonForSSO(loginType + "", wx_openid);
                }
                LogUtils.d(platform.getDb().exportData());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Both authorize() and showUser(null) are started. Their results reach the listener above,
        // whose loginType guard allows one server call at a time.
        wx.authorize();
        wx.showUser(null);
    }

    private void onLoginForQQ() {
        promptDialog.showLoading("正在登录");
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("SSO=============QQ登录返回=" + platform.getDb().exportData());
                if (loginType == 0) {
                    loginType = 2;
                    String qq_openid = platform.getDb().getUserId(); // openid
                    CsipSharedPreferences.putString("sso_userid", qq_openid);
                    CsipSharedPreferences.putString("sso_nick", platform.getDb().getUserName());
                    CsipSharedPreferences.putString("sso_gender", platform.getDb().getUserGender().equals("m") ? "1" : "0");
                    CsipSharedPreferences.putString("sso_ico", platform.getDb().getUserIcon());
                    // Unlike the WeChat path, QQ always stores blank province and city.
                    CsipSharedPreferences.putString("sso_province", "");
                    CsipSharedPreferences.putString("sso_city", "");
                    CsipSharedPreferences.putInt("sso_login", 2);
                    // loginType is 2 here, so the server receives type "2".
                    onLogonForSSO(loginType + "", qq_openid);
                }
                LogUtils.d(platform.getDb().exportData());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {

                Toast.makeText(LoginActivity.this, "用户取消授权", Toast.LENGTH_SHORT).show();
            }
        });
        qq.authorize();
        qq.showUser(null);
    }

    @Override
    public void onComplete() {
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK from registration closes the login screen. Any other result leaves
            // the user here.
            case RESGISTER_CODE:
                if (resultCode == RESULT_OK) {
                    //跳转回主界面
                    finish();
                }
                break;
        }
    }

    /**
     * Sends the platform type ("1" or "2") and the openid to loginForOpenId. Success and failure
     * both reset loginType to 0 so another third-party login can start.
     */
    private void onLogonForSSO(final String type, String openId) {
        LogUtils.d("调用登录接口");
        UrlHandle.loginForOpenId(LoginActivity.this, type, openId, new StringMsgorIdParser() {
            @Override
            public void onSuccess(String response) throws JSONException {
                promptDialog.showSuccess("登录成功");
                LogUtils.d("调用登录成功");
                // Push is turned on only when the push SDK reports it as off.
                if (!PushManager.getInstance().isPushTurnedOn(LoginActivity.this)) {
                    PushManager.getInstance().turnOnPush(LoginActivity.this);
                }
                // A running MainActivity is told to reload through EventBus instead of being
                // started again. Otherwise a new one is started.
                if (MainActivity.instance != null) {
                    EventBus.getDefault().post(new Event.loginReloadEvent(false));// login页面不destroy后，登陆qq／微信后
                    // mainactivity也不重启
                } else {
                    // loginType is still 1 or 2 when this Intent is built, because the reset comes
                    // on the next line. So noLoginType carries the platform that was used.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("type", true).putExtra("noLoginType", loginType));
                }
                loginType = 0;
                finish();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                LogUtils.d("调用登录失败");
                // On failure the screen stays open and the server's message is also shown as a
                // toast.
                promptDialog.showError("登录失败");
                loginType = 0;
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onLogin() {
        final String phone = useridInput.getText().toString();
        final String password = pwdInput.getText().toString();

        // Checks run in order: empty phone, then empty password, then NumberUtil.isCellPhone. Each
        // failed check shows a toast and sends no request; for example, "abc" with a password
        // fails the cell-phone check.
        if (phone.equals("") || phone == null) {
            Toast.makeText(LoginActivity.this, "用户名不能为空,请输入!", Toast.LENGTH_SHORT)
                    .show();
        } else if (password.equals("") || password == null) {
            Toast.makeText(LoginActivity.this, "密码不能为空,请输入!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (NumberUtil.isCellPhone(phone) == false) {
                Toast.makeText(LoginActivity.this, "只支持手机号码登入！", Toast.LENGTH_SHORT).show();
                return;
            }

            promptDialog.showLoading("正在登录...");
            // The password is passed as typed. Only the locally stored copy is hashed, in
            // JumpToMainPage.
            UrlHandle.Login(LoginActivity.this, phone, password, "", new StringMsgorIdParser() {
                @Override
                public void onSuccess(String response) {
                    promptDialog.showSuccess("登录成功");
                    if (!PushManager.getInstance().isPushTurnedOn(LoginActivity.this)) {
                        PushManager.getInstance().turnOnPush(LoginActivity.this);
                    }
                    JumpToMainPage(phone, password);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // Restores the button label and keeps the typed fields. Only for error code
                    // 900004 is the double-MD5 of the typed password still stored.
                    LoginActivity.this.btnLogin.setText("登 录");
                    promptDialog.showError("登录失败");
                    if (errorCode == 900004) {
                        CsipSharedPreferences.putString("password", MD5.Md5(MD5.Md5(password)));
                    }
                }
            });
        }

    }

    /**
     * Saves the number so initView can prefill it next time, sets sso_login to 0, hands over to
     * MainActivity the same way onLogonForSSO does, and closes this screen.
     */
    private void JumpToMainPage(String uid, String uid_psw) {
        CsipSharedPreferences.putString("login_id", uid); // 统一登录id
        CsipSharedPreferences.putString("password", MD5.Md5(MD5.Md5(uid_psw)));// 统一登录密码，只存服务器所收的 MD5(MD5) 值
        CsipSharedPreferences.putInt("sso_login", 0);
        if (MainActivity.instance == null) {
            startActivity(new Intent(this, MainActivity.class).putExtra("type", true));
        } else {
            EventBus.getDefault().post(new Event.loginReloadEvent(false));// login页面不destroy后，登陆qq／微信后mainactivity也不重启
        }
        finish();
    }
}
