/*
 * Lets the user pick one of three dialing modes and stores it under "dial_config" as 0, 1 or 2.
 * AdvanceSetActivity uses the same key but toggles it only between 0 and 1. initData checks the
 * button that matches the stored value and then attaches the listener, which writes the new value
 * on every change.
 */
package com.elterel.tenzhao.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;

public class CallingSetActivity extends BaseActivity {

    private RadioGroup mRGroup;
    private RadioButton mZBBtn;
    private RadioButton mHBBtn;
    private RadioButton mZNBHBtn;
    private boolean isReply = false;
    private boolean isSmart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_set);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.callingSet);
        ivRight.setVisibility(View.GONE);
        mRGroup = (RadioGroup) findViewById(R.id.rb_group);
        mZBBtn = (RadioButton) findViewById(R.id.rb_zhibo);
        mHBBtn = (RadioButton) findViewById(R.id.rb_huibo);
        mZNBHBtn = (RadioButton) findViewById(R.id.rb_znbh);
    }

    @Override
    protected void initData() {
        super.initData();
        // A stored value outside 0 to 2 leaves no button checked until the user picks one.
        int dial_config = CsipSharedPreferences.getInt("dial_config", 0);
        switch (dial_config) {
            case 0:
                mZBBtn.setChecked(true);
                break;
            case 1:
                mHBBtn.setChecked(true);
                break;
            case 2:
                mZNBHBtn.setChecked(true);
                break;
        }
        // The listener is attached after the initial setChecked, so restoring the saved mode does
        // not write it back.
        mRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to a fixed value: rb_zhibo to 0, rb_huibo to 1 and rb_znbh
                // to 2. Any other id writes nothing.
                switch (checkedId) {
                    case R.id.rb_zhibo:
                        mZBBtn.setChecked(true);
                        CsipSharedPreferences.putInt("dial_config", 0);
                        break;
                    case R.id.rb_huibo:
                        mHBBtn.setChecked(true);
                        CsipSharedPreferences.putInt("dial_config", 1);
                        break;
                    case R.id.rb_znbh:
                        mZNBHBtn.setChecked(true);
                        CsipSharedPreferences.putInt("dial_config", 2);
                        break;
                }
            }
        });
    }
}
