/*
 * Runs the splash screen, which always ends on the main page. onCreate asks the server for the app
 * version, and either answer leads on. On API 23 and up, PermissionUtil requests permissions, and
 * each of its callbacks calls initData; below 23, initData is called directly. initData does its
 * start-up bookkeeping, then posts JUMP_MAIN_MSG to the handler, which opens MainActivity and
 * finishes. The handler also serves the ad countdown that CountdownTask drives from a Timer
 * thread, and the shake listener, which is registered in onResume and unregistered in onPause and
 * onDestroy.
 */
package com.elterel.tenzhao;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.login.activity.LoginActivity;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.PermissionUtil;
import com.elterel.tenzhao.utils.UpdateManager;
import com.elterel.tenzhao.utils.UtilsStyle;
import com.elterel.tenzhao.utils.http.StringMsgParser;
import com.elterel.tenzhao.utils.http.UrlHandle;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 启动页面
 */
@MLinkDefaultRouter
public class InitializeActivity extends BaseActivity implements PermissionUtil.PermissionCallBack {
    /**
     * Request code handed to PermissionUtil; onRequestPermissionsResult passes every result on
     * without checking it.
     */
    private static final int PERMISSION_CODE = 999;
    ImageView gifView;
    private Dialog mDialog = null;
    private TextView guildBtn;
    private LinearLayout jump_view_btn;
    private LocalBroadcastManager broadcastManager;
    private RelativeLayout guildLayout;
    private RelativeLayout adLayout;
    /**
     * Set in initData to true when at least one whole day has passed since the stored timestamp.
     */
    private boolean isAdvert = false;
    /**
     * Message codes for handler; each case either updates the splash UI or starts another screen.
     */
    private final int UPATE_AD_MSG = 1;
    private final int JUMP_MAIN_MSG = 2;
    private final int UPDATE_TIME_MSG = 3;
    private final int JUMP_MAIN_MSG_SIGN = 4;
    private final int JUMP_GUILD_MSG = 5;
    private final int JUMP_LOGIN_MSG = 6;
    private Timer mTimeCount;
    /**
     * Countdown value shared between CountdownTask (timer thread) and the handler; the ad case
     * resets it to 6.
     */
    private int seconds = 5;
    /**
     * onActivityResult sends a result with this code on to the main page.
     */
    private final int REQUEST_AD_RETURN_CODE = 16;
    private final int REQUEST_STORE_CODE = 32;

    /**
     * 权限
     */
    protected PermissionUtil mPermissionUtil;


    /**
     * Built without a Looper argument while the activity is created, so it runs on the main
     * thread, and messages posted from the Timer or sensor callbacks do their UI work there.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPATE_AD_MSG:
                    //开屏广告更新
                    String path = ProfileDo.getInstance().getStartAdImgFile();
                    // A path containing ".gif" anywhere is loaded as an animated GIF with its
                    // source cached on disk; any other path loads as a plain image.
                    if (path.indexOf(".gif") != -1) {
                        Glide.with(InitializeActivity.this).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(gifView);
                    } else {
                        Glide.with(InitializeActivity.this).load(path).into(gifView);
                    }
                    gifView.setVisibility(View.VISIBLE);
                    guildLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.VISIBLE);
                    jump_view_btn.setVisibility(View.VISIBLE);
                    mTimeCount = new Timer();
                    // Starting at 6 makes the first tick, 1 ms later, show 5, then 4, 3, 2 and 1 a
                    // second apart, before the jump.
                    seconds = 6;
                    mTimeCount.scheduleAtFixedRate(new CountdownTask(), 1L, 1000L);
                    break;
                case JUMP_MAIN_MSG:
                    String token = CsipSharedPreferences.getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(InitializeActivity.this, MainActivity.class).putExtra("type", false));
                    } else {
                        startActivity(new Intent(InitializeActivity.this, MainActivity.class).putExtra("type", false));
                    }
                    // Finishing removes the splash from the back stack once the main page opens.
                    finish();
                    break;
                case JUMP_MAIN_MSG_SIGN:
                    // Unlike the other jumps this one does not call finish(), so the splash stays
                    // beneath the main page.
                    startActivity(new Intent(InitializeActivity.this, MainActivity.class).putExtra("signFlag", 1).putExtra("type", false));
                    break;
                case JUMP_GUILD_MSG:
                    startActivity(new Intent(InitializeActivity.this, GuideActivity.class));
                    finish();
                    break;
                case JUMP_LOGIN_MSG:
                    startActivity(new Intent(InitializeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case UPDATE_TIME_MSG:
                    // arg1 carries the seconds left, as set by CountdownTask.
                    guildBtn.setText("摇一摇" + String.valueOf(msg.arg1) + "秒");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        UtilsStyle.hideNavigationBar(this);
        // Full screen together with the hidden navigation bar, so the splash fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission request and initData start from either answer of this version query, so a
        // failed query (no network, server error) still leads on to the main page.
        UrlHandle.GetApkVersion(InitializeActivity.this, "1", new StringMsgParser() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断是否为23和23以上两种方案适配
                    //使用工具类
                    mPermissionUtil = PermissionUtil.getInstance();
                    // PermissionUtil answers through onPermissionSuccess, onPermissionReject or
                    // onPermissionFail, and all three call initData.
                    mPermissionUtil.requestPermissions(InitializeActivity.this, PERMISSION_CODE, InitializeActivity.this);
                } else {
                    initData();
                }
            }

            @Override
            public void onFailed(String msg) {
                // The same permission-then-initData path as onSuccess.
                onLoginResultEvent(null);
            }
        });

    }

    /**
     * Also an EventBus subscriber delivered on the main thread; the event itself is never read, so
     * the null passed from onFailed is harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(Event.ToReLogin event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断是否为23和23以上两种方案适配
            //使用工具类
            mPermissionUtil = PermissionUtil.getInstance();
            mPermissionUtil.requestPermissions(InitializeActivity.this, PERMISSION_CODE, InitializeActivity.this);
        } else {
            initData();
        }
    }

    @Override
    protected void initData() {
        // Local data is loaded only when a stored token exists.
        if (!TextUtils.isEmpty(ProfileDo.getInstance().getToken())) {
            dataFromService.getInstance(CsipApp.applicationContext).getLocalData();
        }
        //更新广告
        UrlHandle.getAdvert(InitializeActivity.this, CsipSharedPreferences.getString("clientid", ""), new StringMsgParser() {
            // Both callbacks are empty, so nothing waits on the ad request and initData goes
            // straight on.
            @Override
            public void onSuccess(String msg) throws JSONException {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        long adTimestamp = CsipSharedPreferences.getLong("start_timestmap", 0);
        long currentTimestamp = System.currentTimeMillis();
        // Integer division gives whole days, e.g. 30 hours elapsed gives 1 and 23 hours gives 0;
        // on the first run the default of 0 gives a large count, so the flag is set and the
        // current time stored.
        long minus = (currentTimestamp - adTimestamp) / (1000 * 60 * 60 * 24);
        if (minus >= 1) {
            isAdvert = true;
            CsipSharedPreferences.putLong("start_timestmap", currentTimestamp);
        } else {
            isAdvert = false;
        }
        try {
            // The version is stored only while none is recorded; NameNotFoundException is printed
            // and start-up continues to JumpMainPage.
            if (CsipSharedPreferences.getString("appVersion", "").equals("")) //尚未记录App版本时，保存当前版本
                CsipSharedPreferences.putString("appVersion", new UpdateManager(InitializeActivity.this).CheckVersionAPK());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Posting through the handler starts the main page on a later pass of the main loop, after
        // initData returns.
        JumpMainPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here.
        if (requestCode == REQUEST_AD_RETURN_CODE) {
            startActivity(new Intent(InitializeActivity.this, MainActivity.class).putExtra("type", false));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtil turns the grant results into one of the three callbacks below.
        mPermissionUtil.requestResult(this, permissions, grantResults, this);
    }

    private SensorManager sensorManager;
    private Vibrator vibrator;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here as well covers teardown without a prior onPause registration being
        // removed.
        if (sensorManager != null) {   //取消监听
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (mTimeCount != null) {
            // Stops CountdownTask so no further jump or countdown messages are posted after
            // teardown.
            mTimeCount.cancel();
        }
    }

    /**
     * Forwards to JumpMainPage with no other work.
     */
    private void ContectToService() {
        JumpMainPage();
    }

    public void JumpMainPage() {
        handler.sendEmptyMessage(JUMP_MAIN_MSG);
    }

    /**
     * Runs on the Timer thread, so it only changes seconds and posts messages; all view changes
     * happen in handler.
     */
    private class CountdownTask extends TimerTask {
        public void run() {
            // Once seconds reaches 1 it stays there, so JUMP_MAIN_MSG is posted again on each tick
            // until the timer is cancelled.
            if (seconds == 1) {
                handler.sendEmptyMessage(JUMP_MAIN_MSG);
            } else {
                seconds--;
                Message msg = new Message();
                msg.what = UPDATE_TIME_MSG;
                msg.arg1 = seconds;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the activity is in the foreground, and only if sensorManager has
        // been set.
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {   //取消监听
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            int medumValue = 10;// x、y轴加速度阈值
            // Readings include gravity, so a phone lying flat reads about 9.8 on z, below the
            // limit of 15; each reading over a limit vibrates and posts JUMP_MAIN_MSG_SIGN, so a
            // shake lasting several readings posts several.
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > 15) {
                vibrator.vibrate(200); //震动200毫秒
                handler.sendEmptyMessage(JUMP_MAIN_MSG_SIGN);
            }
        }
    };

    @Override
    public void onPermissionSuccess() {
        initData();
    }

    @Override
    public void onPermissionReject(String message) {
        // The refusal is shown as a toast, but start-up still proceeds.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        initData();
    }

    @Override
    public void onPermissionFail() {
        initData();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press of back is consumed, and the empty onBackPressed ignores a short press, so
        // back cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
