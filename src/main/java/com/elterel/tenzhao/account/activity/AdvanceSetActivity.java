/*
 * Shows an advanced settings screen with two stored toggles: the dial mode under "dial_config" and
 * the keypad sound flag under "key_sounds". initView reads each stored value and sets the slider
 * images to match. Each click flips the field, redraws the sliders and writes the new value back
 * at once. The permission and activity-result callbacks pass the current SOUND_EFFECTS to
 * settingKeySounds. requestWriteSettings opens a system page whose result returns under
 * REQUEST_CODE_WRITE_SETTINGS.
 */
package com.elterel.tenzhao.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.WaittingDialog;

public class AdvanceSetActivity extends BaseActivity {
    private ImageButton switch_push;
    private ImageButton switch_notice, switch_msg_sound, switch_msg_shake;
    private ImageButton switch_sound;
    private ImageButton switch_phone;
    private ImageButton switch_voip;
    private AudioManager audioManager;
    /**
     * 1 means on. Any other stored value shows as off, and the next click then stores 1.
     */
    private int SOUND_EFFECTS = 0;
    private int SHOW_CALL_NUMBER = 0;
    private int CALL_WAITTING = 0;
    /**
     * Mirrors "dial_config". CallingSetActivity can store 2, which this screen shows as the else
     * case, phone off and voip on. The next click on either slider then stores 0.
     */
    private int DialConfig;//0.直拨 1.回拨
    private LinearLayout mNoticeView;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_set);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.advance_setting);
        ivRight.setVisibility(View.GONE);

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //打电话默认走方式
        switch_phone = (ImageButton) findViewById(R.id.phone_return_switch);
        switch_voip = (ImageButton) findViewById(R.id.voip_switch);
        DialConfig = CsipSharedPreferences.getInt("dial_config", 0);
        if (DialConfig == 0) {
            switch_phone.setImageResource(R.drawable.btn_slider_on);
            switch_voip.setImageResource(R.drawable.btn_slider_off);
        } else {
            switch_phone.setImageResource(R.drawable.btn_slider_off);
            switch_voip.setImageResource(R.drawable.btn_slider_on);
        }
        // Both sliders run the same toggle, so tapping either one switches the mode. From 0, a tap
        // shows phone off and voip on, and stores 1.
        switch_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialConfig == 0) {
                    switch_phone.setImageResource(R.drawable.btn_slider_off);
                    switch_voip.setImageResource(R.drawable.btn_slider_on);
                    DialConfig = 1;
                } else {
                    switch_phone.setImageResource(R.drawable.btn_slider_on);
                    switch_voip.setImageResource(R.drawable.btn_slider_off);
                    DialConfig = 0;
                }
                CsipSharedPreferences.putInt("dial_config", DialConfig);
            }
        });
        switch_voip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialConfig == 0) {
                    switch_phone.setImageResource(R.drawable.btn_slider_off);
                    switch_voip.setImageResource(R.drawable.btn_slider_on);
                    DialConfig = 1;
                } else {
                    switch_phone.setImageResource(R.drawable.btn_slider_on);
                    switch_voip.setImageResource(R.drawable.btn_slider_off);
                    DialConfig = 0;
                }
                CsipSharedPreferences.putInt("dial_config", DialConfig);
            }
        });
        // 按键音
        switch_sound = (ImageButton) findViewById(R.id.switch_sound);
        SOUND_EFFECTS = CsipSharedPreferences.getInt("key_sounds", 0); // 设置拨号键盘按键音
        if (SOUND_EFFECTS == 1) {
            switch_sound.setImageResource(R.drawable.btn_slider_on);
        } else {
            switch_sound.setImageResource(R.drawable.btn_slider_off);
        }
        switch_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == SOUND_EFFECTS) {
                    switch_sound.setImageResource(R.drawable.btn_slider_off);
                } else {
                    switch_sound.setImageResource(R.drawable.btn_slider_on);
                }
                // The value flips after the image was chosen from the old value, so the picture
                // and the stored value stay in step.
                SOUND_EFFECTS = 1 == SOUND_EFFECTS ? 0 : 1;
                CsipSharedPreferences.putInt("key_sounds", SOUND_EFFECTS);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant under code 555 applies the current SOUND_EFFECTS through settingKeySounds; a
        // refusal only shows a toast.
        if (requestCode == 555) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settingKeySounds(SOUND_EFFECTS);
            } else {
                Toast.makeText(this, "未允许设置权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            // Settings.System.canWrite exists from API 23, but it is checked here only above that
            // level. settingKeySounds runs only when write access was granted; the result code is
            // not looked at.
            if (Build.VERSION.SDK_INT > 23) {
                if (Settings.System.canWrite(this)) {
                    settingKeySounds(SOUND_EFFECTS);
                }
            }
        }
    }

    /**
     * 请求用户给予写设置的权限
     */
    private void requestWriteSettings() {
        // Opens the system screen that controls write-settings access for this package. The
        // outcome is checked in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
    }

    // 设置按键音
    private void settingKeySounds(int state) {
        Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, state);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog through the static helper on WaittingDialog before the base class
        // tears down.
        WaittingDialog.closeDialog();
        super.onDestroy();
    }
}
