// Stand-in for FlycoTabLayout SegmentTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), not served by Maven Central: a row of segment tabs that switches the given fragments in a container and reports taps.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SegmentTabLayout extends FrameLayout {

    /**
     * Fixed colors; the library reads tl_indicator_color, tl_bar_color and its other tl_
     * attributes from the layout XML, which this stub ignores.
     */
    private static final int INDICATOR_COLOR = Color.parseColor("#222831");
    private static final int BAR_COLOR = Color.WHITE;

    private final LinearLayout mTabsContainer;
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(BAR_COLOR);
        frame.setStroke(dp(1), INDICATOR_COLOR);
        frame.setCornerRadius(dp(4));
        mTabsContainer.setBackground(frame);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** Shows one tab per title; the fragments are added to containerViewId and shown one at a time. */
    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        mFragmentManager = fa.getSupportFragmentManager();
        mFragments = fragments;
        for (Fragment fragment : fragments) {
            mFragmentManager.beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(16), 0, dp(16), 0);
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? BAR_COLOR : INDICATOR_COLOR);
            // The selected tab is filled at once; the library instead draws a rounded indicator
            // that can slide between tabs.
            tab.setBackgroundColor(selected ? INDICATOR_COLOR : Color.TRANSPARENT);
        }
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (i == currentTab) {
                    ft.show(mFragments.get(i));
                } else {
                    ft.hide(mFragments.get(i));
                }
                ft.commit();
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
