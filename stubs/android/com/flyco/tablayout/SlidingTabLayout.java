// Stand-in for FlycoTabLayout SlidingTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib): the app only declares a field of this type, so only the view class itself.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
