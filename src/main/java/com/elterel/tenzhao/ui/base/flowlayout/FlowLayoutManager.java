/*
 * Places RecyclerView items left to right in rows that wrap at the right padding edge, and scrolls
 * them vertically by a tracked offset. onLayoutChildren lays out every item from the top, stores
 * the content height in totalHeight and clamps scrollOffset. scrollVerticallyBy reads both fields
 * to keep the offset between 0 and totalHeight minus the view height.
 */
package com.elterel.tenzhao.ui.base.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：条目从左到右排列，一行放不下时换行；支持 wrap_content 高度与竖直滚动。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int totalHeight;
    private int scrollOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass rebuilds the layout from scratch: all views go to scrap and every item is
        // added again.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            totalHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps only when the row already holds an item, so an item wider than the row still
            // gets a row of its own. Example: width 300, no padding, widths 120, 120, 120: the
            // third starts at x 240, and 360 > 300 moves it to x 0 on the next row.
            if (x + w > right && x > left) {
                // 换行
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, x, y - scrollOffset, x + w, y + h - scrollOffset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // When the content shrinks, the offset is pulled back; when everything fits, totalHeight -
        // getHeight() is negative and the offset becomes 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // Example: totalHeight 1000, height 400, offset 550, dy 100 gives target 600 and consumed
        // 50; returning less than dy tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
