/*
 * Shared base for the app's activities. onCreate registers the activity with EventBus, picks a
 * theme and status-bar mode by ROM, records the network state and stores screen sizes in static
 * fields. Subclasses call initView after setContentView to wire the common title-bar views to
 * onClick. Pause and resume are passed to the analytics and session SDKs, and onDestroy
 * unregisters from EventBus. A token-expired or kicked-offline event logs out, stops location
 * polling and push, and shows a dialog that can only lead to the login screen.
 */
package com.elterel.tenzhao.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.magicwindow.Session;

import com.gd.location.service.GpsService;
import com.gd.location.untils.PollintUtils;
import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.utils.LogUtils;
import com.elterel.tenzhao.utils.NetUtils.NetUtil;
import com.elterel.tenzhao.utils.OSHelper;
import com.elterel.tenzhao.utils.UpdateManager;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    private DisplayMetrics mDisplayMetrics;
    /**
     * Last state read from NetUtil by inspectNet; isNetConnect reads only this value and does not
     * query the network again.
     */
    private int netMobile;
    protected InputMethodManager inputMethodManager;
    private LocalBroadcastManager broadcastManager;
    /**
     * Static, so each activity's onCreate overwrites the values seen by every reader.
     */
    public static int screenwidth;
    public static int screenheight;
    /**
     * Two sets of title-bar views, one per id set the layouts use; any of them is null when the
     * layout lacks that id.
     */
    protected ImageView ivBack, ivRight;
    protected TextView tvTitle, ivRightBtn;
    protected ImageView iv_back;
    protected TextView tv_Title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setCheckDevice(true);
        // Paired with unregister in onDestroy; EventBus throws if the same instance registers
        // twice, so subclasses must not register again.
        EventBus.getDefault().register(this);
        // setTheme runs here, before any subclass setContentView, so the layout is inflated with
        // the chosen theme.
        if (OSHelper.isMIUI()) {
            setTheme(R.style.ImageTranslucentTheme);
            OSHelper.setMiuiStatusBarDarkMode(BaseActivity.this, true);
        } else if (OSHelper.isFlyme()) {
            setTheme(R.style.ImageTranslucentTheme);
            OSHelper.setMeizuStatusBarDarkIcon(BaseActivity.this, true);
        } else {
            setTheme(R.style.ImageTranslucentThemeBlack);
        }
        inspectNet();
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenwidth = mDisplayMetrics.widthPixels;
        // Derived from the width, not the display height: a width of 1080 gives 1080 * 3 / 9 =
        // 360.
        screenheight = mDisplayMetrics.widthPixels * 3 / 9;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * Must follow setContentView; findViewById returns null before that, and the null checks then
     * skip the listeners.
     */
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.ivLeft);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRightBtn = (TextView) findViewById(R.id.ivRightBtn); // 右侧文字

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_Title);

        // Every found view gets this activity as listener, but the base onClick acts only on the
        // two back ids; subclasses override onClick for the rest.
        if (ivBack != null) ivBack.setOnClickListener(this);
        if (tvTitle != null) tvTitle.setOnClickListener(this);
        if (ivRight != null) ivRight.setOnClickListener(this);
        if (ivRightBtn != null) ivRightBtn.setOnClickListener(this);

        if (tv_Title != null) tv_Title.setOnClickListener(this);
        if (iv_back != null) iv_back.setOnClickListener(this);

    }

    /**
     * Empty hook that subclasses override to fill their views.
     */
    protected void initData() {
    }

    /**
     * Refreshes netMobile, posts it as a netStateEvent to all EventBus subscribers, and returns
     * the result of isNetConnect.
     */
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        LogUtils.d("网络连接初始化 = " + this.netMobile);
        EventBus.getDefault().post(new Event.netStateEvent(netMobile));
        return isNetConnect();
    }

    /**
     * Only WIFI and MOBILE count as connected; NONE and any other state give false.
     */
    public boolean isNetConnect() {
        if (netMobile == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }


    @Override
    protected void onPause() {
        // The SDKs are told before the framework's own onPause, and before onResume below.
        MobclickAgent.onPause(this);
        Session.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Session.onResume(this);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.tokenAbateEvent event) {
        // The code is passed to showLogoutTip as the format argument for the resource string.
        ReleseDevice("10000", getResources().getString(R.string.token_abert));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Event.kickOfflineEvent event) {
        ReleseDevice("20000", getResources().getString(R.string.hint_offline));
    }

    /**
     * Both back ids lead to clickLeft; subclasses that call super.onClick keep this behaviour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                clickLeft();
                break;

            case R.id.iv_back:
                clickLeft();
                break;
            case R.id.title:
                break;
        }
    }

    protected void hideSoftKeyboard() {
        // Skips when the window's softInputMode equals STATE_HIDDEN or when no view has focus,
        // since getCurrentFocus would be null.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideNavigationBar() {
        int uiOptions;
        // From KitKat on, IMMERSIVE_STICKY lets the bars show briefly after a swipe and hide
        // again; older versions use LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity itself receives while a view has focus hides the keyboard and
        // returns that call's result, so super.onTouchEvent then does not run.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's own attributes, leaving the other
     * flags as they are.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Overridable hook for the back views; by default it acts like the system back key.
     */
    protected void clickLeft() {
        onBackPressed();
    }

    private void ReleseDevice(final String code, final String errorMessage) {
        // The logout request is sent only when a token is stored; its callbacks are empty, so the
        // teardown below does not wait for the server.
        if (!TextUtils.isEmpty(CsipSharedPreferences.getString("token", ""))) {
            UrlHandle.LoginOut(this, new StringMsgParser() {
                @Override
                public void onSuccess(String json) throws JSONException {
                }

                @Override
                public void onFailed(String error) {
                }
            });
        }
        PollintUtils.stopPollingService(BaseActivity.this, GpsService.class, "com.gd.location.service.GpsService"); // 停止定位服务
        PushManager.getInstance().turnOffPush(BaseActivity.this); // 关闭消息推送
        showLogoutTip(code, errorMessage);
    }

    /**
     * message is used as a format pattern with code as its only argument; a pattern with no
     * specifier shows just the text.
     */
    private void showLogoutTip(String code, String message) {
        final Dialog mDialog = new Dialog(this, R.style.Theme_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.dialog_offline_notify, null);
        TextView msgText = (TextView) v.findViewById(R.id.dialog_msg);
        msgText.setText(String.format(message, code));
        v.setBackgroundResource(R.drawable.public_corner_bg_white);
        mDialog.setContentView(v);
        // Neither back nor an outside touch closes the dialog, so the OK button is the only way
        // out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        v.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Clears the static MainActivity reference before the login screen opens.
                if (MainActivity.instance != null) {
                    MainActivity.instance = null;
                }
                // LoginActivity gets a "tip" flag of true, and finish ends only this activity.
                startActivity(new Intent(BaseActivity.this, LoginActivity.class)
                        .putExtra("tip", true));
                finish();
            }
        });
        mDialog.show();
    }


    /**
     * On OK it asks the server for the current version; the dialog closes only on success, and
     * onFailed is empty, so on failure it stays open.
     */
    private void showUpdateVersion() {
        final Dialog mDialog = new Dialog(this, R.style.Theme_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.dialog_offline_notify, null);
        v.setBackgroundResource(R.drawable.public_corner_bg_white);
        TextView msgTitle = (TextView) v.findViewById(R.id.dialog_title);
        TextView msgText = (TextView) v.findViewById(R.id.dialog_msg);
        msgTitle.setText("升级提醒");
        msgText.setText("当前版本过旧，请升级最新版本!");
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        v.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() { // 版本更新
            @Override
            public void onClick(View v) {
                UrlHandle.GetApkVersion(BaseActivity.this, "1", new StringMsgParser() {
                    @Override
                    public void onSuccess(String json) {
                        mDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // These reads act as presence checks: a missing "version" or "content"
                            // key throws JSONException and no download starts.
                            obj.getString("version");
                            obj.getString("content");
                            // The "href" value is URL-decoded as UTF-8 before it is handed to the
                            // downloader.
                            String str = URLDecoder.decode(obj.getString("href"), "UTF-8");
                            UpdateManager manager = new UpdateManager(BaseActivity.this);
                            manager.DownLoadStart(str, new UpdateManager.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick() {
                                    // 确定,退出程序
                                    finish();
                                    // Ends the whole process, not just this activity, once the
                                    // download dialog's button is pressed.
                                    System.exit(0);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            }
        });
        mDialog.show();
    }
}
