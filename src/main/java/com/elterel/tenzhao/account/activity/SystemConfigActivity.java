/*
 * Settings screen with four rows. The password, advanced and calling rows each open their own
 * activity; the quit row asks for confirmation before logging out. LogoutZst sends the logout
 * request. On success it clears the saved token, turns off push, stops the GPS polling service,
 * opens the login screen and finishes MainActivity.instance and this screen. On failure it clears
 * the token, shows the message and ends the process. quitZst sends the same request but ends the
 * process on both outcomes.
 */
package com.elterel.tenzhao.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gd.location.service.GpsService;
import com.gd.location.untils.PollintUtils;
import com.igexin.sdk.PushManager;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.MainActivity;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;
import com.elterel.tenzhao.view.DialogFactory;
import com.elterel.tenzhao.view.WaittingDialog;

public class SystemConfigActivity extends BaseActivity {

    RelativeLayout config_pass, config_advance, config_calling, config_quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_config);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        config_pass = (RelativeLayout) findViewById(R.id.config_pass);
        config_advance = (RelativeLayout) findViewById(R.id.config_advance);
        config_calling = (RelativeLayout) findViewById(R.id.config_calling);
        config_quit = (RelativeLayout) findViewById(R.id.config_quit);
        // tvTitle and ivRight are inherited from BaseActivity rather than looked up here;
        // super.initView() runs before they are used.
        tvTitle.setText("系统设置");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners are attached in initData, after initView has found the four rows; onCreate
        // calls the two in that order.
        config_advance.setOnClickListener(this);
        config_calling.setOnClickListener(this);
        config_pass.setOnClickListener(this);
        config_quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.config_pass:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.config_advance:
                startActivity(new Intent(this, AdvanceSetActivity.class));
                break;
            case R.id.config_calling:
                startActivity(new Intent(this, CallingSetActivity.class));
                break;
            case R.id.config_quit:
                // The first listener runs no code of its own. The second calls LogoutZst, so
                // nothing is sent until the user confirms.
                DialogFactory.getConfirmDialog2(SystemConfigActivity.this, "退出提醒", "退出当前账号,则接收不到相关信息", "取消", "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogoutZst();
                    }
                }).show();
                break;
        }

    }

    /**
     * Logs out, and on success clears the token, stops the push service and GPS polling, finishes
     * this screen and kills the process. On failure it clears the token, stops push and kills the
     * process without stopping polling.
     */
    private void quitZst() {
        UrlHandle.LoginOut(this, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {
                WaittingDialog.closeDialog();
                CsipSharedPreferences.putString("token", "");
                PushManager.getInstance().stopService(SystemConfigActivity.this);
                PollintUtils.stopPollingService(SystemConfigActivity.this, GpsService.class, "com.gd.location.service.GpsService");
                SystemConfigActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String failedMsg) {
                WaittingDialog.closeDialog();
                PushManager.getInstance().stopService(SystemConfigActivity.this);
                CsipSharedPreferences.putString("token", "");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Shows a loading dialog with the hint_quit string.
     */
    public void showLogoutDialog() {
        DialogFactory.getLoadingDialog(this, getString(R.string.hint_quit), false, null).show();
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState for this
     * screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 退出当前账号并跳转到登录界面
     */

    private void LogoutZst() {
        UrlHandle.LoginOut(this, new StringMsgParser() {
            @Override
            public void onSuccess(String data) {
                WaittingDialog.closeDialog();
                CsipSharedPreferences.putString("token", "");
                // Turns push off with turnOffPush, where quitZst calls stopService instead.
                PushManager.getInstance().turnOffPush(SystemConfigActivity.this);
                PollintUtils.stopPollingService(SystemConfigActivity.this, GpsService.class, "com.gd.location.service.GpsService");
                Intent intent=new Intent(SystemConfigActivity.this,LoginActivity.class);
                startActivity(intent);
                // MainActivity.instance has to be non-null here. Finishing it and this screen
                // leaves the login screen in front.
                MainActivity.instance.finish();
                finish();
            }

            @Override
            public void onFailed(String failedMsg) {
                WaittingDialog.closeDialog();
                // The token is cleared even though the server call failed, so the local session
                // ends on either outcome before the process is killed.
                CsipSharedPreferences.putString("token", "");
                Toast.makeText(SystemConfigActivity.this, failedMsg, Toast.LENGTH_SHORT).show();
                PushManager.getInstance().turnOffPush(SystemConfigActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

}
