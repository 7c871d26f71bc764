package com.elterel.tenzhao.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that recognises horizontal flings: a fling to the left calls left(), to the
 * right calls right(). Subclasses override the two methods.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /** Minimum horizontal travel (px) and speed (px/s) of a fling. */
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 200;

    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    public boolean left() {
        return false;
    }

    public boolean right() {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || Math.abs(velocityX) < MIN_VELOCITY) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        return dx < 0 ? left() : right();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A long-clickable view consumes ACTION_DOWN, so the rest of the gesture reaches us too.
        v.setLongClickable(true);
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
