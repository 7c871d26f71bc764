/*
 * Inflates the advert layout, then runs the inherited initView and initData in that order;
 * initView here adds nothing beyond the base class.
 */
package com.elterel.tenzhao.login.activity;

import android.os.Bundle;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class AdvertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        super.initView();
    }


}
