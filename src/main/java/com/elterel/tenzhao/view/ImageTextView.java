/*
 * A round coloured text avatar: setIconText paints an oval background whose colour is picked from
 * a fixed seven-colour table by the name's hash. The caller sets the letter separately.
 */
package com.elterel.tenzhao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字头像：圆形色块上显示一个字，颜色由名字决定（同名同色）。
 */
public class ImageTextView extends TextView {
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935, 0xFF00897B, 0xFF6D4C41
    };

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setIconText(Context context, String name) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // Masking off the sign bit keeps the hash non-negative before the modulo. For example, a
        // hash of -5 becomes 2147483643, which gives index 4; a null name uses the first colour.
        int index = name == null ? 0 : (name.hashCode() & 0x7fffffff) % COLORS.length;
        bg.setColor(COLORS[index]);
        setBackground(bg);
    }
}
