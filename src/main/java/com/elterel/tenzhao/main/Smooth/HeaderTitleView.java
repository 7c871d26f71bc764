/*
 * Brand tab header with three tabs: getView inflates and binds it and adds it to the parent's
 * HeaderGoodViewAdapter. A tap on a tab posts a refreshUIForHeadtitle event carrying 0, 1 or 2 on
 * EventBus. updatatip restyles the tabs for a given index, so the chosen tab gets white text and a
 * selected background.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.tenzhao.Event.Event;
import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class HeaderTitleView extends AbsHeaderView<String, RecyclerView> {


    @BindView(R.id.brand_taobao_tab)
    TextView taobaotab;
    @BindView(R.id.brand_jingdong_tab)
    TextView jingdongtab;
    @BindView(R.id.brand_pinduoduo_tab)
    TextView pinduoduotab;
    @BindView(R.id.title_tip)
    TextView tiptext;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;


    public HeaderTitleView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(String s, RecyclerView parent) {
        // Not attached here; the header adapter places it in the list.
        View titleView = mInflate.inflate(R.layout.item_title,parent, false);
        ButterKnife.bind(this,titleView);
        ((HeaderGoodViewAdapter) parent.getAdapter()).addHeaderView(titleView);
    }

    public void setTitleView(int type){
        // type is a View visibility constant, and titleLayout must already be bound by getView.
        titleLayout.setVisibility(type);
    }

    /**
     * Tab order maps to indexes 0, 1 and 2, the same indexes updatatip takes.
     */
    @OnClick({R.id.brand_taobao_tab, R.id.brand_jingdong_tab, R.id.brand_pinduoduo_tab})
    public void viewclick(View view) {
        switch (view.getId()) {
            case R.id.brand_taobao_tab:
                EventBus.getDefault().post(new Event.refreshUIForHeadtitle(0));
                break;
            case R.id.brand_jingdong_tab:
                EventBus.getDefault().post(new Event.refreshUIForHeadtitle(1));
                break;
            case R.id.brand_pinduoduo_tab:
                EventBus.getDefault().post(new Event.refreshUIForHeadtitle(2));
                break;
            default:
                break;
        }
    }
    /**
     * 切换品牌标签
     *
     * @param index
     */
    public void updatatip(int index, Context context) {

        Drawable[] drawables = tiptext.getCompoundDrawables();

        if (drawables != null) {
            drawables[0].getBounds();
        }
        // Each branch sets the text color and background of all three tabs, so the result does not
        // depend on the previous state; an index other than 0, 1 or 2 leaves the tabs as they
        // were.
        if (index == 2) {
            jingdongtab.setTextColor(0xFFF7094D);
            taobaotab.setTextColor(0xFFF7094D);
            pinduoduotab.setTextColor(Color.WHITE);
            taobaotab.setBackgroundResource(R.drawable.corner_juan_pre);
            jingdongtab.setBackgroundResource(R.drawable.corner_mid_nor);
            pinduoduotab.setBackgroundResource
                    (R.drawable.corner_juan_nor_pre);

        }
        // This is a new if rather than an else-if, but index 2 cannot match 1 or 0, so at most one
        // branch runs.
        if (index == 1) {
            jingdongtab.setTextColor(Color.WHITE);
            taobaotab.setTextColor(0xFFF7094D);
            pinduoduotab.setTextColor(0xFFF7094D);

            taobaotab.setBackgroundResource(R.drawable.corner_juan_pre);
            jingdongtab.setBackgroundResource
                    (R.drawable.corner_mid_pre);
            pinduoduotab.setBackgroundResource(R.drawable.corner_juan_nor);
        } else if (index == 0) {

            taobaotab.setTextColor(Color.WHITE);
            jingdongtab.setTextColor(0xFFF7094D);
            pinduoduotab.setTextColor(0xFFF7094D);
            taobaotab.setBackgroundResource(R.drawable.corner_juan);
            jingdongtab.setBackgroundResource
                    (R.drawable.corner_mid_nor);
            pinduoduotab.setBackgroundResource(R.drawable.corner_juan_nor);

        }
    }
}
