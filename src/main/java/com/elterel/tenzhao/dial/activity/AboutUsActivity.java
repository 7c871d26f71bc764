/*
 * Shows the app version and links to the guide and web pages, and hides a switch of server
 * environment behind rapid taps on the version row. onCreate builds the views, then fills the
 * version label. onClick opens the guide or a WebViewActivity page, or counts taps until
 * selectDialog opens. A choice in that dialog first logs the user out on the server when a token
 * is held. ChangeItem then stores the environment index, wipes the session and sign-in data, stops
 * push and location polling, and sends the user to LoginActivity.
 */
package com.elterel.tenzhao.dial.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gd.location.service.GpsService;
import com.gd.location.untils.PollintUtils;
import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.GuideActivity;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.WebViewActivity;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.UpdateManager;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.WaittingDialog;

import org.json.JSONException;

/**
 * 关于糖公鸡界面
 */

public class AboutUsActivity extends BaseActivity {
    TextView mAppVersion;
    TextView mAppProtocol;
    RelativeLayout mWelcomeLayout, mGnjsLayout, mCjwtLayout, mGytzLayout;

    LinearLayout app_version;
    /**
     * Number of quick taps counted after the first tap of the current series on the version row;
     * reset to 0 whenever a gap exceeds 2000 ms.
     */
    private int KeyTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutbs_view);
        // initView must run first, because initData writes into mAppVersion, which is only looked
        // up there.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("关于糖公鸡");
        ivRight.setVisibility(View.GONE);
        mAppVersion = (TextView) findViewById(R.id.version_txt_view);
        mWelcomeLayout = (RelativeLayout) findViewById(R.id.about_welcome_viwe);
        mGnjsLayout = (RelativeLayout) findViewById(R.id.about_gnjs_view);
        mCjwtLayout = (RelativeLayout) findViewById(R.id.about_wenti_view);
        mGytzLayout = (RelativeLayout) findViewById(R.id.about_tenchao_view);
        mAppProtocol = (TextView) findViewById(R.id.app_protocol);

        app_version = (LinearLayout) findViewById(R.id.app_version);

        // Every clickable row is routed to this activity's own onClick, which dispatches on the
        // view id.
        mWelcomeLayout.setOnClickListener(this);
        mGnjsLayout.setOnClickListener(this);
        mCjwtLayout.setOnClickListener(this);
        mGytzLayout.setOnClickListener(this);
        mAppProtocol.setOnClickListener(this);

        app_version.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        UpdateManager update = new UpdateManager(AboutUsActivity.this);
        try {
            // If the package lookup throws NameNotFoundException, the label keeps whatever text
            // the layout gave it.
            String cur_version = update.CheckVersionAPK();
            mAppVersion.setText(cur_version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last counted tap in milliseconds; 0 means no series has started.
     */
    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //关于版本
            case R.id.app_version:
                long currentTime = System.currentTimeMillis();

                // Trace from lastTime 0: tap 1 sets lastTime and leaves KeyTimes at 0. Each later
                // tap within 2000 ms of the previous one adds 1, so the 12th quick tap brings
                // KeyTimes to 11 and opens the dialog. After a long pause, the next tap only
                // resets lastTime to 0, so one more tap is needed to start a new series.
                if ((currentTime - lastTime) > 2000) {
                    //两次点击的时间间隔大于2秒，另起计数
                    if (lastTime == 0) {
                        lastTime = currentTime;
                    } else {
                        lastTime = 0;
                    }
                    KeyTimes = 0;
                } else {
                    lastTime = currentTime;
                    KeyTimes++;
                }
                // KeyTimes is not reset after the dialog opens, so every further quick tap opens
                // it again.
                if (KeyTimes > 10) {
                    //连续快速点击超过10次
                    selectDialog();
                }
                break;
            //关于欢迎界面
            case R.id.about_welcome_viwe:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("about", true);
                startActivity(intent);
                break;
            //功能介绍
            case R.id.about_gnjs_view:
                Intent web_intent = new Intent(this, WebViewActivity.class);
                Bundle web_bundle = new Bundle();
                web_bundle.putString(WebViewActivity.WEB_TITLE, "产品介绍");
                // These pages are the server base from ProfileDo plus a path; the "about us" page
                // below uses a fixed address instead.
                web_bundle.putString(WebViewActivity.WEB_URL, ProfileDo.getServer_URL() + "/functions.html");
                web_bundle.putBoolean(WebViewActivity.WEB_TYPE, true);
                web_intent.putExtra(WebViewActivity.WEB_ELEMENT, web_bundle);
                startActivity(web_intent);
                break;
            //常见问题
            case R.id.about_wenti_view:
                Intent web_intent2 = new Intent(this, WebViewActivity.class);
                Bundle web_bundle2 = new Bundle();
                web_bundle2.putString(WebViewActivity.WEB_TITLE, "常见问题");
                web_bundle2.putBoolean(WebViewActivity.WEB_TYPE, true);
                web_bundle2.putString(WebViewActivity.WEB_URL, ProfileDo.getServer_URL() + "/help.html");
                web_intent2.putExtra(WebViewActivity.WEB_ELEMENT, web_bundle2);
                startActivity(web_intent2);
                break;
            //关于我们
            case R.id.about_tenchao_view:
                Intent web_intent3 = new Intent(this, WebViewActivity.class);
                Bundle web_bundle3 = new Bundle();
                web_bundle3.putString(WebViewActivity.WEB_TITLE, "关于我们");
                web_bundle3.putBoolean(WebViewActivity.WEB_TYPE, true);
                web_bundle3.putString(WebViewActivity.WEB_URL, "http://www.vendor.example");
                web_intent3.putExtra(WebViewActivity.WEB_ELEMENT, web_bundle3);
                startActivity(web_intent3);
                break;
            //版本协议
            case R.id.app_protocol:
                Intent web_intent4 = new Intent(this, WebViewActivity.class);
                Bundle web_bundle4 = new Bundle();
                web_bundle4.putString(WebViewActivity.WEB_TITLE, "版本协议");
                web_bundle4.putString(WebViewActivity.WEB_URL, ProfileDo.getServer_URL() + "/protocol.html");
                web_bundle4.putBoolean(WebViewActivity.WEB_TYPE, true);
                web_intent4.putExtra(WebViewActivity.WEB_ELEMENT, web_bundle4);
                startActivity(web_intent4);
                break;
            default:
                break;
        }
    }

    //选择测试环境
    private void selectDialog() {
        // The dialog neither closes on a selection nor on a touch outside it, so it stays up until
        // a choice finishes this activity.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("选择环境")
                .iconRes(R.drawable.app_icon)
                .content("选择当前版本连接的环境")
                .items(new String[]{"正式环境", "测试环境(内网调试)", "测试环境（外网调试）"})
                .autoDismiss(false)
                .canceledOnTouchOutside(false).show();

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, final int position, CharSequence text) {
                // With no token the switch happens at once; otherwise the session is ended on the
                // server first, behind a waiting dialog.
                if (TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
                    ChangeItem(position);
                } else {
                    WaittingDialog.loadDialog(AboutUsActivity.this, "正在切换....");
                    UrlHandle.LoginOut(AboutUsActivity.this, new StringMsgParser() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            WaittingDialog.closeDialog();
                            // The stored token is cleared before ChangeItem runs, once the server
                            // has confirmed the logout.
                            CsipSharedPreferences.putString("token", "");
                            ChangeItem(position);
                        }

                        @Override
                        public void onFailed(String data) {
                            // On failure only the waiting dialog closes; the environment and
                            // session stay as they were, and the choice dialog is still shown.
                            WaittingDialog.closeDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies the chosen environment and resets all session state, then restarts at the login
     * screen.
     */
    private void ChangeItem(int position) {
        // Positions 0, 1 and 2 map to the same value in app_servers; any other position leaves the
        // stored value unchanged.
        if (position == 0) {
            CsipSharedPreferences.putInt("app_servers", 0);

        } else if (position == 1) {
            CsipSharedPreferences.putInt("app_servers", 1);
        } else if (position == 2) {
            CsipSharedPreferences.putInt("app_servers", 2);
        }
        // Closes any waiting dialog that is still showing; on the logout path it was already
        // closed.
        WaittingDialog.closeDialog();
        CsipSharedPreferences.putString("token", "");
        CsipSharedPreferences.putString("custom_business_id", "");
        CsipSharedPreferences.putString("phone", "");

        // Push delivery and the GPS polling service are stopped, so neither keeps running for the
        // old session.
        PushManager.getInstance().turnOffPush(this);
        /**
         * 关闭轮训服务
         */
        PollintUtils.stopPollingService(this, GpsService.class, "com.gd.location.service.GpsService");
        // In-memory profile, ad and user caches are emptied along with the stored identifiers
        // above.
        ProfileDo.getInstance().userInfoMap.clear();
        ProfileDo.getInstance().adInfos.clear();
        ProfileDo.getInstance().zstUserMap.clear();

        //清楚第三方登录数据
        CsipSharedPreferences.putString("sso_userid", "");
        CsipSharedPreferences.putString("sso_nick", "");
        CsipSharedPreferences.putString("sso_gender", "");
        CsipSharedPreferences.putString("sso_ico", "");
        CsipSharedPreferences.putString("sso_province", "");
        CsipSharedPreferences.putString("sso_city", "");

        //重置第三方登录标识
        CsipSharedPreferences.putInt("sso_login", 0);
        // The logout extra is set to true for LoginActivity.
        startActivity(new Intent(this, LoginActivity.class).putExtra("logout", true));
        // Relies on MainActivity.instance being set. The main screen is finished and the static
        // reference cleared, then this screen finishes too, leaving only the login screen.
        MainActivity.instance.finish();
        MainActivity.instance = null;
        finish();
    }
}
