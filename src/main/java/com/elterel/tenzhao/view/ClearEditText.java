/*
 * Shares the right-hand compound drawable slot between the layout's own right drawable and the
 * clear icon. The icon is re-checked after every text change and focus change, and it shows only
 * while clearEnable, focus and non-empty text all hold. A touch released over the icon's area
 * empties the field. ContentWithSpaceEditText switches clearEnable and then calls updateClearIcon.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容。
 * 内容变为空时回调 doClearText()，变为非空时回调 doViewText()。
 */
public class ClearEditText extends EditText {
    /**
     * Kept while hidden, because hiding sets the right slot itself to null; this field is what
     * puts the icon back.
     */
    private Drawable mClearDrawable;
    protected boolean clearEnable = true;
    private onTextChange mOnTextChange;

    public interface onTextChange {
        void doClearText();

        void doViewText();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable: a drawableRight set in XML becomes the clear icon,
        // otherwise the platform close icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        }
        // A square 1.2 times the text size, e.g. 20 px text gives a 24 px icon. Bounds must be set
        // because setCompoundDrawables uses them as given.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden, because a new field has no focus yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                // Runs on every edit, including a clear from the icon. It calls doClearText or
                // doViewText each time, so the same callback can repeat.
                if (mOnTextChange != null) {
                    if (s.length() == 0) {
                        mOnTextChange.doClearText();
                    } else {
                        mOnTextChange.doViewText();
                    }
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    public void setOnTextChange(onTextChange onTextChange) {
        this.mOnTextChange = onTextChange;
    }

    protected void updateClearIcon() {
        setClearIconVisible(clearEnable && hasFocus() && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // The drawables are replaced only when the right one actually changes, so keystrokes that
        // leave the icon as it was don't reset them.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Hit zone runs from the icon's left edge, widened by the drawable padding, to the
            // right padding edge. E.g. width 600, right padding 20, icon 24 and padding 8 give x
            // in [548, 580]. The vertical position is not checked.
            int left = right - mClearDrawable.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                // The release is consumed, so EditText does not also handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
