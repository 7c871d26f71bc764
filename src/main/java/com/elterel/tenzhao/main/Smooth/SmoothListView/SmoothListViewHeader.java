/*
 * Holds the header's inflated content in a container whose layout-params height is its visible
 * height, starting at 0. setState swaps the hint text and shows the progress bar only in the
 * refreshing state. SmoothListView drives both methods on every move event.
 */
package com.elterel.tenzhao.main.Smooth.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.tenzhao.R;

/**
 * Pull-down header of SmoothListView: a hint text (or a progress bar while refreshing) and the
 * last refresh time. Its visible height follows the finger through setVisiableHeight.
 */
public class SmoothListViewHeader extends LinearLayout {
    private LinearLayout mContainer;
    private View mProgressBar;
    private TextView mHintTextView;
    private int mState = STATE_NORMAL;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public SmoothListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public SmoothListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The header starts with zero height; pulling the list down opens it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Inflated without a parent, so the root's XML layout params are replaced by lp with
        // height 0.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smoothlistview_header, null);
        addView(mContainer, lp);
        setGravity(android.view.Gravity.BOTTOM);

        mHintTextView = findViewById(R.id.smoothlistview_header_hint_textview);
        mProgressBar = findViewById(R.id.smoothlistview_header_progressbar);
    }

    public void setState(int state) {
        // SmoothListView calls this on every move event; returning early for an unchanged state
        // avoids setting the text again.
        if (state == mState) return;

        if (state == STATE_REFRESHING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.smoothlistview_header_hint_normal);
                break;
            case STATE_READY:
                mHintTextView.setText(R.string.smoothlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.smoothlistview_header_hint_loading);
                break;
            default:
        }

        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Drags and animation steps can produce a negative value; for example, height 10 with a
        // -15 delta gives -5, which is stored as 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the last height that was set, not a measured height.
        return mContainer.getLayoutParams().height;
    }
}
