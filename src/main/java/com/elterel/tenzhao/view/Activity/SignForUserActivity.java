/*
 * Reads the sign-in result from the launch intent once, in onCreate, and fills the title, reward
 * and streak views from it. A tap on the close view finishes the screen with an upward slide.
 */
package com.elterel.tenzhao.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.bean.SignInfoBean;
import com.elterel.tenzhao.ui.base.BaseActivity;

/**
 * 签到结果：今天首次签到显示"签到成功"，已签过显示"今日已签到"，下面是本次奖励和连续签到天数。
 * 数据来自 extra "signInfo"（SignInfoBean）。
 */
public class SignForUserActivity extends BaseActivity {
    /**
     * State code the bean reports when today's sign-in had already happened; any other state, or a
     * missing bean, shows the success title.
     */
    private static final int STATE_SIGNED = 900501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_for_user);
        TextView title = (TextView) findViewById(R.id.sign_title);
        TextView reward = (TextView) findViewById(R.id.sign_reward);
        TextView count = (TextView) findViewById(R.id.sign_count);
        SignInfoBean info = (SignInfoBean) getIntent().getSerializableExtra("signInfo");
        title.setText(info != null && info.getState() == STATE_SIGNED ? "今日已签到" : "签到成功");
        // Without the bean or its data, the reward and streak lines are hidden instead of showing
        // "null".
        if (info != null && info.getData() != null) {
            reward.setText("签到奖励：" + info.getData().getReward() + "元");
            count.setText("已连续签到 " + info.getData().getSignCount() + " 天");
        } else {
            reward.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        findViewById(R.id.sign_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_close) {
            finish();
            // Called right after finish() so the exit uses these animations rather than the
            // default transition.
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            // Any other click is handled by BaseActivity.
            super.onClick(v);
        }
    }
}
