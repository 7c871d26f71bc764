package com.elterel.tenzhao.victory.expand;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Slides a view in or out at the bottom of a RelativeLayout by animating its bottomMargin.
 * A view that is not visible (GONE, its bottomMargin set to -height by the caller) is made
 * visible and slides in to margin 0; a visible view slides out to -height and is GONE at the end.
 */
public class ExpandAnimation extends Animation {

    private final View mAnimatedView;
    private final RelativeLayout.LayoutParams mLayoutParams;
    private final int mMarginStart;
    private final int mMarginEnd;
    private final boolean mHideAtEnd;
    private boolean mEnded;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        mAnimatedView = view;
        mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        mMarginStart = mLayoutParams.bottomMargin;
        mHideAtEnd = view.getVisibility() == View.VISIBLE;
        mMarginEnd = mHideAtEnd ? -view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            mLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
            mAnimatedView.requestLayout();
        } else if (!mEnded) {
            mEnded = true;
            mLayoutParams.bottomMargin = mMarginEnd;
            mAnimatedView.requestLayout();
            if (mHideAtEnd) {
                mAnimatedView.setVisibility(View.GONE);
            }
        }
    }
}
