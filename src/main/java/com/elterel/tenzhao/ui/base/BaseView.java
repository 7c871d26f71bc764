/*
 * Base for compound views: every constructor runs the matching LinearLayout constructor and then
 * init(), where a subclass builds its content and keeps its root in mView.
 */
package com.elterel.tenzhao.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自定义组合控件的基类：每个构造方法都会调用 init()，子类在 init() 中填充 mView 并 addView。
 */
public class BaseView extends LinearLayout {
    protected View mView;

    public BaseView(Context context) {
        super(context);
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs inside the constructor, before a subclass's own field initializers, so fields given
     * values in their declarations are not yet set here.
     */
    protected void init() {
    }
}
