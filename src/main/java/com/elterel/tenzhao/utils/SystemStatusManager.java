/*
 * Adds a view the height of the status bar, pinned to the top of the window's decor view and
 * hidden at first. Callers make it visible and give it a colour resource, in either order.
 */
package com.elterel.tenzhao.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a coloured view behind a translucent status bar (window with FLAG_TRANSLUCENT_STATUS),
 * so the bar shows the app colour.
 */
public class SystemStatusManager {

    private final Activity mActivity;
    private final View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
        // The decor view is a FrameLayout, so the cast and the FrameLayout params with top gravity
        // apply.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        // If the status bar height is 0, the view takes no space.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UtilsStyle.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        // An unknown colour id makes getColor throw. Setting a colour leaves the view's visibility
        // unchanged.
        mStatusBarTintView.setBackgroundColor(mActivity.getResources().getColor(colorRes));
    }
}
