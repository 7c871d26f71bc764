/*
 * Shows a screen with three offer buttons, each opening a web page through
 * ToolUtils.getOpenWebview, plus a back button that closes the screen. ButterKnife fills the
 * annotated view fields and wires the click methods during onCreate, and initView then sets the
 * title and hides the right-hand container.
 */
package com.elterel.tenzhao.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.utils.ToolUtils;

public class BuySimActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight_view)
    LinearLayout rightview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sim);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initView, which dereferences tvTitle and rightview and would
        // otherwise hit null fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        tvTitle.setText("免费领取流量卡");
        rightview.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivLeft)
    public void ivleft() {
        finish();
    }

    @OnClick({R.id.activity_buy_sim_1,R.id.activity_buy_sim_2,R.id.activity_buy_sim_3})
    public void buy(View view) {
        // All three buttons share this handler, so the view id picks the page. The three URLs
        // differ only in their goodsid parameter, and an id not listed here does nothing.
        switch (view.getId()){
            case R.id.activity_buy_sim_1:
                startActivity(ToolUtils.getOpenWebview(this, "https://10010.chipshare.net/goods/index/index?saler=SALER_ID_PLACEHOLDER&goodsid=1&tdsourcetag=s_pctim_aiomsg"));
                break;
            case R.id.activity_buy_sim_2:
                startActivity(ToolUtils.getOpenWebview(this, "https://10010.chipshare.net/goods/index/index?saler=SALER_ID_PLACEHOLDER&goodsid=2&tdsourcetag=s_pctim_aiomsg"));
                break;
            case R.id.activity_buy_sim_3:
                startActivity(ToolUtils.getOpenWebview(this, "https://10010.chipshare.net/goods/index/index?saler=SALER_ID_PLACEHOLDER&goodsid=7&tdsourcetag=s_pctim_aiomsg"));
                break;
        }
    }
}
