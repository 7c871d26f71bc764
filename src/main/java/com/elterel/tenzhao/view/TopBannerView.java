/*
 * An image carousel: a ViewPager backed by the items list, with a row of dot views overlaid at the
 * bottom. init and UpdateBanner replace the list through show, which resets to the first page,
 * rebuilds the dots and schedules the autoPlay runnable. autoPlay reschedules itself, and every
 * page change, swiped or automatic, repaints the dots. Scheduling is cancelled on detach and
 * restarted on attach.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elterel.tenzhao.CsipSharedPreferences;
import com.elterel.tenzhao.ProfileDo;
import com.elterel.tenzhao.bean.ADInfo;
import com.elterel.tenzhao.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：图片用 Glide 加载，多于一张时每 3 秒自动翻页，底部圆点指示当前页；点图片打开它的链接。
 * 按广告位 key 取数据时先取 ProfileDo.adInfos，没有则取偏好中以 key 保存的 JSON 列表。
 */
public class TopBannerView extends FrameLayout {
    private static final int INTERVAL_MS = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ADInfo> items = new ArrayList<>();
    /**
     * Context used to open the clicked link; init replaces the one given at construction.
     */
    private Context mContext;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps to the first page after the last; for example, with 3 items page 2 goes to
                // page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                // Reposts itself only while more than one item exists, so the loop ends once the
                // list shrinks.
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public TopBannerView(Context context) {
        this(context, null);
    }

    public TopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp(6);
        addView(dots, lp);
        pager.setAdapter(new BannerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void init(Context context, String bannerKey) {
        mContext = context;
        show(load(bannerKey));
    }

    public void init(Context context, List<ADInfo> adInfos) {
        mContext = context;
        show(adInfos);
    }

    public void UpdateBanner(String bannerKey) {
        show(load(bannerKey));
    }

    public void stopAmation() {
        removeCallbacks(autoPlay);
    }

    private List<ADInfo> load(String key) {
        // The map in ProfileDo wins even when it holds an empty list; only a null result falls
        // back to preferences. Returns null when neither source has data, which show treats as an
        // empty list.
        List<ADInfo> list = ProfileDo.getInstance().adInfos.get(key);
        if (list == null) {
            String json = CsipSharedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                list = new Gson().fromJson(json, new TypeToken<List<ADInfo>>() {
                }.getType());
            }
        }
        return list;
    }

    private void show(List<ADInfo> adInfos) {
        // Cancelling first keeps repeated calls from stacking several autoPlay loops.
        stopAmation();
        items.clear();
        if (adInfos != null) items.addAll(adInfos);
        pager.getAdapter().notifyDataSetChanged();
        // Jumps without animation, so every new list starts on page 0.
        pager.setCurrentItem(0, false);
        dots.removeAllViews();
        // A single image gets no dots.
        for (int i = 0; items.size() > 1 && i < items.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(new View(getContext()), lp);
        }
        // Marks the first dot; with no dots it does nothing.
        updateDots(0);
        if (items.size() > 1) postDelayed(autoPlay, INTERVAL_MS);
    }

    private void updateDots(int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80000000);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending callback first avoids a second loop when the view is reattached.
        stopAmation();
        if (items.size() > 1) postDelayed(autoPlay, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAmation();
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // A truncating dp-to-pixel conversion; for example, 6dp at density 3 gives 18 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced list
            // never shows old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ADInfo info = items.get(position);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page gets a new ImageView, into which Glide loads the item's image URL.
            Glide.with(getContext()).load(info.getImghref()).into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Images without a target link do nothing when clicked.
                    if (!TextUtils.isEmpty(info.getTargethref())) {
                        ToolUtils.toOpenForWebViewInward(mContext, info.getTargethref(), null, 0);
                    }
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
