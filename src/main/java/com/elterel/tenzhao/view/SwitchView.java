/*
 * A pill-shaped toggle drawn in code. A touch release calls performClick, which flips the opened
 * flag, redraws the view and tells the listener the new state. setOpened changes the state without
 * notifying the listener.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：点一下切换开/关并通知监听者（toggleToOn / toggleToOff）。开为蓝色，关为灰色。
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF1E88E5;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Prefers 50×30 dp, but resolveSize lets an exact or smaller parent constraint win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            return true;
        }
        // Claiming ACTION_DOWN is what lets this view receive the later ACTION_UP.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so toggleToOn sees opened already set to true.
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The white knob is inset 3 px and sits at the right end when on. For example, a 150×90 px
        // view puts its centre at x 105 (on) or 45 (off), with radius 42.
        canvas.drawCircle(opened ? w - r : r, r, r - 3, paint);
    }
}
