/*
 * Builds a horizontally scrolling row of text tags, one TextView per item, inside an inner
 * horizontal LinearLayout. Subclasses supply the titles and any separators between tags. setItems
 * rebuilds the row and selects the first tag. A tap selects its tag and then calls the registered
 * listeners with its index, while setCurrentChannelItem only restyles and scrolls. Each tag
 * carries its index as its view tag, which is how selection tells tags apart from separator views.
 */
package com.elterel.tenzhao.view.tagBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签导航条。用户点击标签时选中它并通知所有监听者；setCurrentChannelItem 只改变选中项，不通知。
 * 选中项为蓝色粗体，其余为灰色。
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF666666;
    protected final LinearLayout container;
    protected final List<T> items = new ArrayList<>();
    private final List<OnHorizontalNavigationSelectListener> listeners = new ArrayList<>();
    /**
     * -1 means no tag is selected.
     */
    private int current = -1;

    public interface OnHorizontalNavigationSelectListener {
        void select(int index);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** 标签显示的文字 */
    protected abstract String getItemTitle(T item);

    /** 在第 index 个标签前（index > 0）加入的分隔，默认没有 */
    protected void addSplit(int index) {
    }

    /**
     * The items are copied into this bar's own list, so later changes to the newItems list do not
     * reach the bar.
     */
    public void setItems(ArrayList<T> newItems) {
        items.clear();
        items.addAll(newItems);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) addSplit(i);
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(getItemTitle(items.get(i)));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            // setCurrentChannelItem matches this index tag. The separators
            // CommHorizontalNavigationBar adds have no tag, so they are skipped.
            tv.setTag(index);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentChannelItem(index);
                    // The loop runs over a snapshot, so a listener that registers another listener
                    // inside select does not trigger a ConcurrentModificationException.
                    for (OnHorizontalNavigationSelectListener l : new ArrayList<>(listeners)) {
                        l.select(index);
                    }
                }
            });
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The selection is reset before the first tag is selected. With an empty list the bar is
        // left with no selection.
        current = -1;
        if (!items.isEmpty()) setCurrentChannelItem(0);
    }

    /**
     * Calls no listeners. An index that matches no tag turns every tag grey and scrolls nowhere.
     */
    public void setCurrentChannelItem(int index) {
        current = index;
        View selected = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView && child.getTag() != null) {
                boolean isCurrent = (Integer) child.getTag() == index;
                ((TextView) child).setTextColor(isCurrent ? COLOR_SELECTED : COLOR_NORMAL);
                ((TextView) child).getPaint().setFakeBoldText(isCurrent);
                child.invalidate();
                if (isCurrent) selected = child;
            }
        }
        if (selected != null) {
            final View target = selected;
            // Posted so the scroll runs after layout. Tags created by setItems are not yet
            // measured, and their getLeft and getWidth would still be 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tag. For a 400 px bar and a 100 px tag at left 500, the target
                    // is 500 - (400 - 100) / 2 = 350. HorizontalScrollView clamps targets outside
                    // its scroll range, such as the negative ones for the first tags.
                    smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
        listeners.add(listener);
    }
}
