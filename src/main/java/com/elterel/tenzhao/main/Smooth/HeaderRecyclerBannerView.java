/*
 * Top banner header for a RecyclerView: the constructor fixes the banner height from the window
 * width and an aspect ratio. getView inflates the layout, binds the banner and the network notice,
 * applies that height and registers the header with the parent's HeaderGoodViewAdapter. The
 * setters and getters use the bound views, so they expect getView to have run.
 */
package com.elterel.tenzhao.main.Smooth;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.main.Adapter.HeaderGoodViewAdapter;
import com.elterel.tenzhao.main.util.DensityUtil;
import com.elterel.tenzhao.view.TopBannerView;

import java.util.List;

public class HeaderRecyclerBannerView extends AbsHeaderView<List<String>, RecyclerView> {
    private Activity activity;
    private int bannerHeight;
    @BindView(R.id.top_banner_view)
    TopBannerView topBannerView;
    @BindView(R.id.network_notification)
    RelativeLayout network_notification;


    public HeaderRecyclerBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Default ratio 750:415, so a 1080 pixel window gives 1080*415/750 = 597 after integer
        // division.
        bannerHeight = DensityUtil.getWindowWidth(activity) * 415 / 750;
    }

    /**
     * banner宽高比为 molecule:denominator
     * @param activity
     * @param molecule
     * @param denominator
     */
    public HeaderRecyclerBannerView(Activity activity,int molecule,int denominator) {
        super(activity);
        this.activity = activity;
        // Height is width*denominator/molecule, so 16:9 on 1080 gives 607; a zero molecule throws
        // ArithmeticException.
        bannerHeight = DensityUtil.getWindowWidth(activity) * denominator / molecule;
    }

    @Override
    protected void getView(List<String> data, RecyclerView parent) {
        View inflate = mInflate.inflate(R.layout.header_banner_layout, parent, false);
        ButterKnife.bind(this, inflate);
        ViewGroup.LayoutParams layoutParams = topBannerView.getLayoutParams();
        layoutParams.height = bannerHeight;
        topBannerView.setLayoutParams(layoutParams);
        ((HeaderGoodViewAdapter) parent.getAdapter()).addHeaderView(inflate);
    }

    public void setTopBannerView(String moduleId) {
        // Skipped silently if getView has not bound the banner yet.
        if (topBannerView != null) topBannerView.init(activity, moduleId);
    }

    public void setNetwork_notification(boolean isShow) {
        if (isShow) {
            network_notification.setVisibility(View.VISIBLE);
        } else {
            network_notification.setVisibility(View.GONE);
        }
    }

    public TopBannerView getTopBannerView() {
        return topBannerView;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }
}
