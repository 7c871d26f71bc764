/*
 * Shows the activity_foget_pwd layout, sets the inherited header title from a string resource, and
 * hides the right-hand icon. No input handling is added here.
 */
package com.elterel.tenzhao.login.activity;

import android.os.Bundle;
import android.view.View;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class FogetPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foget_pwd);
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.fogetPwd);
        ivRight.setVisibility(View.GONE);
    }
}
