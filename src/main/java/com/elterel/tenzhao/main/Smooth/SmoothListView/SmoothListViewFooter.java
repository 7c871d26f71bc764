/*
 * Footer view for a list that shows either a hint text or a progress bar, and that can be
 * collapsed or given a bottom margin. Each constructor runs initView once. initView inflates the
 * footer layout and caches the content, progress-bar and hint views that every other method reads.
 * setState, normal and loading choose which child is visible. setBottomMargin, hide and show
 * change the layout params of the content view.
 */
package com.elterel.tenzhao.main.Smooth.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.tenzhao.R;

public class SmoothListViewFooter extends LinearLayout {
    private Context mContext;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    /**
     * State codes read by setState. Any value other than READY or LOADING is handled like NORMAL.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public SmoothListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public SmoothListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Both children are hidden first, so only one of them is visible afterwards: the hint for
     * READY and NORMAL, the progress bar for LOADING. For example, setState(STATE_LOADING) leaves
     * the hint invisible and shows only the progress bar.
     */
    public void setState(int state) {
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.smoothlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.smoothlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and the previous margin stays in place. Zero is accepted
        // and removes the margin.
        if (height < 0) return;
        // The cast expects LinearLayout.LayoutParams; params of any other type make it throw
        // ClassCastException.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * show footer normal
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * show footer loading
     */
    public void loading() {
        // GONE, unlike the INVISIBLE used in setState, also gives up the hint's space in the
        // layout.
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height zero collapses the content view while the footer stays attached. show restores
        // WRAP_CONTENT.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        mContext = context;

        // The layout is inflated with a null parent, so its root layout params are not applied.
        // That is why params are set explicitly after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.smoothlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // These lookups are the only place the cached child views are assigned. If the layout
        // lacks one of these ids, findViewById returns null and later calls on that field throw
        // NullPointerException.
        mContentView = moreView.findViewById(R.id.smoothlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.smoothlistview_footer_progressbar);
        mHintView = moreView.findViewById(R.id.smoothlistview_footer_hint_textview);
    }
}
