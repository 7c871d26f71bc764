/*
 * Shows Channel items in the scrolling tag bar, using each channel's name as the tag title. If
 * setChannelSplit(true) is called before setItems, a thin grey vertical line goes before every tag
 * after the first, because the flag is read while setItems builds the row.
 */
package com.elterel.tenzhao.view.tagBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分类导航条（Channel 项）。setChannelSplit(true) 时标签之间显示竖分隔线。
 */
public class CommHorizontalNavigationBar extends HorizontalNavigationBar<Channel> {
    private boolean channelSplit;

    public CommHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelSplit(boolean split) {
        this.channelSplit = split;
    }

    @Override
    protected String getItemTitle(Channel item) {
        return item.getChannelName();
    }

    @Override
    protected void addSplit(int index) {
        if (!channelSplit) return;
        View line = new View(getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        // d is the density cut down to an int. At density 1.5 it is 1, so the line is 1 px wide
        // with 12 px margins. Math.max keeps the width at 1 px when density is below 1 and d is 0;
        // the margins are then 0.
        int d = (int) getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.max(1, d), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = lp.bottomMargin = 12 * d;
        container.addView(line, lp);
    }
}
