/*
 * Builds a banner header for a ListView. getView inflates the header layout, binds its views into
 * this object's fields, sets the banner height, and adds the layout as a list header. The height
 * is computed once in the constructor from the window width. The other methods work on the bound
 * views, so they belong after getView. setTopBannerView does nothing before binding, but
 * setNetwork_notification needs the views to be bound.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.util.DensityUtil;
import com.elterel.tenzhao.view.TopBannerView;

import java.util.List;

public class HeaderBannerView extends AbsHeaderView<List<String>, ListView> {

    @BindView(R.id.top_banner_view)
    TopBannerView topBannerView;
    @BindView(R.id.network_notification)
    RelativeLayout network_notification;
    private int bannerHeight;
    private Activity activity;

    public HeaderBannerView(Activity mContext) {
        super(mContext);
        this.activity = mContext;
        // Multiplies before dividing so integer division drops only the final fraction; a
        // 1080-pixel-wide window gives 1080*415/750 = 597.
        bannerHeight = DensityUtil.getWindowWidth(mContext) * 415 / 750;
    }

    public HeaderBannerView(Activity mContext, int widthRatio, int heightRatio) {
        super(mContext);
        this.activity = mContext;
        // widthRatio is the divisor here, so zero throws ArithmeticException.
        bannerHeight = DensityUtil.getWindowWidth(mContext) * heightRatio / widthRatio;
    }

    @Override
    protected void getView(List<String> list, ListView listView) {
        View view = mInflate.inflate(R.layout.header_banner_layout, listView, false);
        ButterKnife.bind(this, view);
        // Changes the layout params that come from the inflated layout, before the header is
        // added, so the list lays out the banner at the computed height.
        ViewGroup.LayoutParams layoutParams = topBannerView.getLayoutParams();
        layoutParams.height = bannerHeight;
        topBannerView.setLayoutParams(layoutParams);
        listView.addHeaderView(view);
    }

    public void setTopBannerView(String picUrl) {
        // This field stays null until getView binds it, so a call made earlier is ignored.
        if (topBannerView != null)
            topBannerView.init(activity, picUrl);
    }

    public void setNetwork_notification(boolean viable) {
        if (viable)
            network_notification.setVisibility(View.VISIBLE);
        else
            network_notification.setVisibility(View.GONE);
    }

    public TopBannerView getTopBannerView() {
        return topBannerView;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }
}
