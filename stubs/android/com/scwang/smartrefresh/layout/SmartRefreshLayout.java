// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by Maven Central: a layout around one content view; pulling down at the top refreshes, pulling up at the end (or scrolling a RecyclerView to its end) loads more, until finishRefresh()/finishLoadmore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Draws no header or footer. A drag only shifts the content view by half the finger's travel and
 * snaps it back on release, and the state changes at once, where SmartRefreshLayout animates its
 * header or footer in and out.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int mState = NONE;

    private final int mTouchSlop;
    /** Pull distance (after halving) that triggers on release. */
    private final int mTriggerDistance;
    private float mDownY;
    /** REFRESHING or LOADING while a pull of that kind is being dragged, else NONE. */
    private int mDragging = NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content instanceof RecyclerView) {
            // enableAutoLoadmore (on by default): reaching the end of the list loads more.
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    /**
     * Always the first child; the library sorts up to three children into header, content and
     * footer.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** Starts a refresh as if pulled down; false when refresh is disabled or something is running. */
    public boolean autoRefresh() {
        if (mState != NONE || !mEnableRefresh) {
            return false;
        }
        mState = REFRESHING;
        // The listener runs on the next message loop pass; the library first animates the header
        // open.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = NONE;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == LOADING) {
            mState = NONE;
        }
        return this;
    }

    private void startRefresh() {
        if (mState == NONE && mEnableRefresh) {
            mState = REFRESHING;
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        }
    }

    private void startLoadmore() {
        if (mState == NONE && mEnableLoadmore) {
            mState = LOADING;
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                float dy = ev.getY() - mDownY;
                if (mDragging == NONE && mState == NONE && content != null) {
                    if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                        mDragging = REFRESHING;
                    } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
                        mDragging = LOADING;
                    }
                }
                break;
        }
        return mDragging != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == NONE) {
                    onInterceptTouchEvent(ev);
                }
                if (mDragging != NONE && content != null) {
                    float offset = (ev.getY() - mDownY) / 2;
                    content.setTranslationY(mDragging == REFRESHING ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragging = mDragging;
                mDragging = NONE;
                if (content != null) {
                    content.setTranslationY(0);
                }
                float pulled = Math.abs(ev.getY() - mDownY) / 2;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mTriggerDistance) {
                    if (dragging == REFRESHING) {
                        startRefresh();
                    } else if (dragging == LOADING) {
                        startLoadmore();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
