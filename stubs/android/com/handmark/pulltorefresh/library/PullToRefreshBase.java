// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), not served by Maven Central: wraps a scrollable view; pulling it past its start or end moves through the pull states and calls the listeners, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain text line above or below the wrapped view for each pull state and calls the
 * listeners. Touches go from onInterceptTouchEvent to onTouchEvent, then to pullEvent and
 * setState. Unlike Android-PullToRefresh, which slides the header or footer into view as the
 * finger moves and holds it open while refreshing, this stub never scrolls or animates anything:
 * it only makes the text views visible or gone.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.mIntValue) {
                    return value;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** A header or footer: one line of state text and the last-updated text. */
    private static class LoadingLayout extends TextView implements ILoadingLayout {
        private CharSequence mPullLabel, mRefreshingLabel, mReleaseLabel, mLastUpdatedLabel;

        LoadingLayout(Context context, boolean start) {
            super(context);
            mPullLabel = start ? "下拉刷新…" : "上拉加载更多…";
            mReleaseLabel = "放开以刷新…";
            mRefreshingLabel = "正在载入…";
            setGravity(Gravity.CENTER);
            setTextColor(Color.DKGRAY);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
            setVisibility(VISIBLE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }
    }

    /** Passes each label to all the layouts it holds. */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        private final List<LoadingLayout> mLayouts = new ArrayList<>();

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) l.setLastUpdatedLabel(label);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) l.setPullLabel(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) l.setRefreshingLabel(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) l.setReleaseLabel(label);
        }
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    /** Pull distance (after friction) past which releasing refreshes. */
    private final int mItemDimension;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mIsBeingDragged;
    private float mLastMotionY, mInitialMotionY;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemDimension = (int) (60 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            // app:ptrMode (pullFromStart=1, pullFromEnd=2, both=3, ...), read by name.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    setMode(Mode.mapIntToValue(attrs.getAttributeIntValue(i, 0x1)));
                }
            }
        }
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Only the layouts the current mode shows are included. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mMode.showHeaderLoadingLayout()) {
            proxy.mLayouts.add(mHeaderLayout);
        }
        if (includeEnd && mMode.showFooterLoadingLayout()) {
            proxy.mLayouts.add(mFooterLayout);
        }
        return proxy;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout layout = currentLayout();
        switch (mState) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.setVisibility(GONE);
                mFooterLayout.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                layout.show(layout.mPullLabel);
                break;
            case RELEASE_TO_REFRESH:
                layout.show(layout.mReleaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.show(layout.mRefreshingLabel);
                // The library calls the listener once the header has scrolled into place.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callRefreshListener();
                    }
                });
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float diff = y - mLastMotionY;
                    if (Math.abs(diff) > mTouchSlop) {
                        // A pull starts on vertical travel alone, even when the drag is mostly
                        // sideways; the library by default starts one only when the vertical
                        // travel exceeds the horizontal.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        // While refreshing, every touch is consumed here; the library does so only while its
        // scrolling-while-refreshing option is off, which is its default.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The library also scrolls the whole view by newScrollValue and passes the pull fraction to
     * the loading layout; here only the state changes, so nothing moves under the finger.
     */
    private void pullEvent() {
        final int newScrollValue;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        if (newScrollValue != 0 && !isRefreshing()) {
            if (mState != State.PULL_TO_REFRESH && mItemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && mItemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
