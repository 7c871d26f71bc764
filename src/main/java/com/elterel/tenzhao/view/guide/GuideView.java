/*
 * An overlay added over the whole decor view. show finds the target's position in the window, sets
 * a clear oval around it with the given padding, places the hint beside the oval and attaches the
 * overlay; onDraw dims everything and erases the oval. The Builder only sets fields, so the target
 * view must be set before show and must already be laid out for its size and position to be known.
 */
package com.elterel.tenzhao.view.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导：整屏半透明遮罩，在目标 View 处挖出椭圆透明区域，提示 View 放在目标的指定方向，点击遮罩回调监听。
 */
public class GuideView extends FrameLayout {
    /** 提示 View 的方向：在目标左侧、上方（之上）、右侧、下方 */
    public static final int LEFT = 10;
    public static final int RIGHT = 20;
    public static final int TOP = 30;
    public static final int BOTTOM = 40;

    /**
     * Needed to reach the window's decor view.
     */
    private final Activity activity;
    private View targetView;
    private View hintView;
    private int direction = TOP;
    private int ovalPadding;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        // The software layer lets the CLEAR paint erase this view's own pixels, so the content
        // beneath shows through the oval.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] self = new int[2];
        decor.getLocationInWindow(self);
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        // Position is taken relative to the decor view. For example, an 80×40 target at (100, 200)
        // with padding 10 gives an oval from (90, 190) to (190, 250).
        int left = loc[0] - self[0], top = loc[1] - self[1];
        oval.set(left - ovalPadding, top - ovalPadding,
                left + targetView.getWidth() + ovalPadding, top + targetView.getHeight() + ovalPadding);
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (direction) {
                case LEFT:
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    // The right margin puts the hint's right edge at the oval's left edge, with
                    // its top level with the oval's top.
                    lp.rightMargin = decor.getWidth() - (int) oval.left;
                    lp.topMargin = (int) oval.top;
                    break;
                case RIGHT:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.leftMargin = (int) oval.right;
                    lp.topMargin = (int) oval.top;
                    break;
                case BOTTOM:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.leftMargin = (int) oval.left;
                    lp.topMargin = (int) oval.bottom;
                    break;
                // TOP and any unlisted direction value place the hint above the oval, with its
                // bottom edge on the oval's top.
                default:
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    lp.leftMargin = (int) oval.left;
                    lp.bottomMargin = decor.getHeight() - (int) oval.top;
                    break;
            }
            addView(hintView, lp);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // The hint view is removed too, so the same hint can be given to another guide.
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        canvas.drawOval(oval, clearPaint);
    }

    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            // The context must be an Activity, or the cast fails.
            guideView = new GuideView((Activity) context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setHintView(View hint) {
            guideView.hintView = hint;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setTransparentOvalPadding(int padding) {
            guideView.ovalPadding = padding;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            guideView.setOnClickListener(listener);
            return this;
        }

        public GuideView create() {
            return guideView;
        }
    }
}
