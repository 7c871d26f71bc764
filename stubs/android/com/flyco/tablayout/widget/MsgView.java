// Stand-in for FlycoTabLayout widget.MsgView (com.flyco.tablayout:FlycoTabLayout_Lib): a TextView badge on a round red background.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        // Fixed red, fully round shape; the library takes color and corner radius from its mv_
        // attributes, ignored here.
        bg.setColor(Color.parseColor("#F43530"));
        bg.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }
}
