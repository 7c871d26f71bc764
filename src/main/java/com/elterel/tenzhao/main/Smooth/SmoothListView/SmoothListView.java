/*
 * Tracks each vertical drag in onTouchEvent, damps it by OFFSET_RADIO, and applies it to the
 * header's visible height when the list is at its top, or to the footer's bottom margin when the
 * last row is showing. On release it may start a refresh or load, then starts mScroller toward a
 * resting size, with mScrollBack recording which view the animation drives. computeScroll applies
 * the scroller's current value each frame. onScroll records the item count used for the bottom
 * test and forwards every scroll event to the caller's listener. mPullRefreshing and mPullLoading
 * stay set until stopRefresh or stopLoadMore, and while set they block a new refresh or load.
 */
package com.elterel.tenzhao.main.Smooth.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.elterel.tenzhao.R;

/**
 * ListView with pull-down refresh and pull-up load-more. The refresh header is the list's first
 * header view and the load-more footer its last footer view. Pulling the header past its height
 * and releasing calls ISmoothListViewListener.onRefresh; pulling the footer up far enough (or
 * tapping it) calls onLoadMore.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Raw Y of the previous event; -1 means no gesture is being tracked, set on release and
     * re-seeded by the next event.
     */
    private float mLastY = -1;
    /**
     * Animates a single int, the header height or the footer margin; only the y values of
     * startScroll are used.
     */
    private Scroller mScroller;
    /**
     * The caller's listener, kept here because the list registers itself through
     * super.setOnScrollListener.
     */
    private OnScrollListener mScrollListener;

    private ISmoothListViewListener mListViewListener;

    private SmoothListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    private TextView mHeaderTimeView;
    /**
     * Full content height of the header; 0 until known, and filled lazily by getHeaderFullHeight.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * Set by startRefresh or startReashView and cleared only by stopRefresh; while it is set,
     * release animations settle the header at full height instead of 0.
     */
    private boolean mPullRefreshing = false;

    private SmoothListViewFooter mFooterView;
    /**
     * Defaults to false, so the footer stays hidden and unclickable until setLoadMoreEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Ensures the footer is added only once, however often setAdapter is called.
     */
    private boolean mIsFooterReady = false;

    /**
     * Both this count and getLastVisiblePosition include header and footer views, so the last
     * visible position equal to count - 1 means the last row is on screen.
     */
    private int mTotalItemCount;

    // which part is scrolling back: the header or the footer
    private int mScrollBack;
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    private final static int SCROLL_DURATION = 400;
    // pull the footer up at least this far (px) to load more
    private final static int PULL_LOAD_MORE_DELTA = 50;
    // finger moves are damped by this ratio
    private final static float OFFSET_RADIO = 1.8f;

    public SmoothListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Must go through super, because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);

        mHeaderView = new SmoothListViewHeader(context);
        mHeaderViewContent = mHeaderView.findViewById(R.id.smoothlistview_header_content);
        mHeaderTimeView = mHeaderView.findViewById(R.id.smoothlistview_header_time);
        // Added in the constructor, before any adapter, so it is always the first header row
        // (position 0).
        addHeaderView(mHeaderView);

        mFooterView = new SmoothListViewFooter(context);
        // collapsed until load-more is enabled
        mFooterView.hide();

        // the full header height is known once it has been laid out
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Read once, after the first layout. The listener then removes itself, so
                        // the later layouts caused by header height changes don't overwrite the
                        // value.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, after every footer the caller added
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Only hides the header content. Pulling still opens the header, but updateHeaderHeight skips
     * the state changes and release never calls startRefresh.
     */
    public void setRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any load left pending, so the next pull or tap can start one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(SmoothListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startLoadMore ignores the tap while a load is already running.
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Shows the header in its refreshing state without asking the listener to refresh.
     */
    public void startReashView() {
        mPullRefreshing = true;
        mHeaderView.setState(SmoothListViewHeader.STATE_REFRESHING);
        // May use the layout-params height if the header has not been laid out yet.
        mHeaderView.setVisiableHeight(getHeaderFullHeight());
    }

    public void stopRefresh() {
        // Once the flag is cleared, resetHeaderHeight animates the header down to 0 rather than
        // holding it at full height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer margin was already animated back on release; only the state shown changes
            // here.
            mFooterView.setState(SmoothListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    /**
     * Falls back first to the measured height, then to the layout-params height, which is a pixel
     * size only when the layout gives a fixed one.
     */
    private int getHeaderFullHeight() {
        if (mHeaderViewHeight == 0) {
            mHeaderViewHeight = mHeaderViewContent.getHeight();
        }
        if (mHeaderViewHeight == 0) {
            mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
        }
        return mHeaderViewHeight;
    }

    private void invokeOnScrolling() {
        // Listeners that only implement OnScrollListener are not told about header or footer
        // animation frames.
        if (mScrollListener instanceof OnSmoothScrollListener) {
            OnSmoothScrollListener l = (OnSmoothScrollListener) mScrollListener;
            l.onSmoothScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped delta to the current height. For example, with height 100, full height
        // 120 and a 45px drag down, delta is 25, the height becomes 125 and the state becomes
        // READY.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > getHeaderFullHeight()) {
                mHeaderView.setState(SmoothListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(SmoothListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned to its top row, so the growing header isn't scrolled out of view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // A closed header needs no animation.
        if (height == 0)
            return;
        // while refreshing, a partly shown header is left alone
        if (mPullRefreshing && height <= getHeaderFullHeight()) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing with height 180 and full height 120 gives startScroll(0, 180, 0,
        // -60), settling at 120. When not refreshing, finalHeight stays 0 and the header closes.
        if (mPullRefreshing && height > getHeaderFullHeight()) {
            finalHeight = getHeaderFullHeight();
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Triggers computeScroll, which advances the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Delta is already negated by the caller, so dragging up grows the margin. For example,
        // margin 40 plus a 27px drag up (15 after damping) gives 55, above 50, so the state
        // becomes READY.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(SmoothListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(SmoothListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A zero or negative margin is left as it is; only an open footer animates back to 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // Set before the callback, so a stopRefresh made inside onRefresh takes effect and the
        // following reset closes the header.
        mPullRefreshing = true;
        mHeaderView.setState(SmoothListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Stops a tap and a pull, or repeated taps, from calling onLoadMore twice.
        if (mPullLoading) return;
        mPullLoading = true;
        mFooterView.setState(SmoothListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If this view never saw the DOWN event, the first event seeds mLastY, so the first delta
        // is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch is checked first. An open header also shrinks when the finger
                // moves back up, until it reaches 0.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the list is at its top and is pulled down, or the header is open
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // the list is at its bottom and is pulled up, or the footer is open
                    if (mEnablePullLoad) {
                        // Negated and damped: a 90px drag up adds 50 to the margin.
                        updateFooterHeight(-deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // finger up or cancelled
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > getHeaderFullHeight()) {
                        // Must run before resetHeaderHeight, so the reset sees mPullRefreshing set
                        // and settles at full height instead of closing.
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // The footer must be pulled strictly more than 50px past its rest position.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches ListView, so normal list scrolling goes on alongside the
        // header and footer handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the animation runs. postInvalidate schedules the next frame, which calls
        // computeScroll again until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    /**
     * The list listens to its own scrolling; the caller's listener is kept and called from here.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the bottom-of-list test in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setSmoothListViewListener(ISmoothListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Scroll listener that is also told while the header or footer springs back.
     */
    public interface OnSmoothScrollListener extends OnScrollListener {
        /**
         * Called on each animation frame and on each header drag; footer drags do not call it.
         */
        void onSmoothScrolling(View view);
    }

    /**
     * Pull-down refresh and pull-up load-more callbacks.
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
