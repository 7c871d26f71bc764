/*
 * A vertical notice ticker built on ViewFlipper. startWithList rebuilds one single-line TextView
 * per string and starts the flipper's timed cycling. The constructor's animations make each switch
 * slide the old line up and bring the new one in from below, and clicks are forwarded with the
 * item's list index.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的公告：每条文字一个子 View（第 i 个子 View 对应列表第 i 条），多于一条时每 3 秒向上翻一条。
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        // Offsets are relative to the view itself: the incoming line starts one full height below
        // (Y 1 → 0) and the outgoing line ends one full height above (Y 0 → -1), each over 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_MS);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_MS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startWithList(List<String> notices) {
        // Stopping and clearing first lets the method be called again with a new list without
        // leaving old lines or a running timer. notices must not be null.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // A copy of the loop index is captured by the click listener, so each line reports its
            // own position.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xFF333333);
            tv.setTextSize(14);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, tv);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one notice there is nothing to cycle through, so the single line, if any,
        // stays still.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
