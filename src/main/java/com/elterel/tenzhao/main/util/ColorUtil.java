/*
 * Blends two ARGB colors by a fraction. The colors can be given as color resource ids or as raw
 * color ints.
 */
package com.elterel.tenzhao.main.util;

import android.content.Context;

public class ColorUtil {

    /**
     * 通过开始颜色和结束颜色获取渐变色
     *
     * @param fraction   [0,1]
     * @param startColor color resource id
     * @param endColor   color resource id
     */
    public static int getNewColorByStartEndColor(Context mContext,float fraction, int startColor, int endColor) {
        // Both resource ids are resolved to color ints before blending. getColor throws if an id
        // cannot be found.
        return evaluate(fraction, mContext.getResources().getColor(startColor),
                mContext.getResources().getColor(endColor));
    }

    /**
     * 根据两个值处理渐变
     */
    public static int evaluate(float t, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0x000000FF;
        int startR = (startValue >> 16) & 0x000000FF;
        int startG = (startValue >> 8) & 0x000000FF;
        int startB = startValue & 0x000000FF;

        int endA = (endValue >> 24) & 0x000000FF;
        int endR = (endValue >> 16) & 0x000000FF;
        int endG = (endValue >> 8) & 0x000000FF;
        int endB = endValue & 0x000000FF;

        // Each channel moves linearly from start to end, and the (int) cast truncates toward zero.
        // For t = 0.5, red going from 0 to 255 gives 0 + (int)127.5 = 127. At t = 0 the result
        // equals startValue, and at t = 1 it equals endValue.
        return (startA + (int) (t * (endA - startA))) << 24 |
                (startR + (int) (t * (endR - startR))) << 16 |
                (startG + (int) (t * (endG - startG))) << 8 |
                (startB + (int) (t * (endB - startB)));
    }
}
