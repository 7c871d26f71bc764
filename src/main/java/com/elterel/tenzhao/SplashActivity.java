/*
 * Acts as a pass-through launch screen: on creation it configures the MagicWindow SDK with logging
 * on, registers this activity's annotations with the MLink API, then opens InitializeActivity and
 * finishes itself so the back button does not return here.
 */
package com.elterel.tenzhao;

import android.content.Intent;
import android.os.Bundle;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;

import com.elterel.tenzhao.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is configured before the MLink API is created from this activity.
        MWInit();
        MLinkAPIFactory.createAPI(SplashActivity.this).registerWithAnnotation(this);
        toHome();
    }

    private void MWInit() {
        MWConfiguration config = new MWConfiguration(this);
        config.setLogEnable(true);
        MagicWindowSDK.initSDK(config);
    }

    private void toHome() {
        Intent intent = new Intent(SplashActivity.this, InitializeActivity.class);
        startActivity(intent);
        this.finish();
    }
}
