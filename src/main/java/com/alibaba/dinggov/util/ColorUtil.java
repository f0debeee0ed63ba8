/*
 * Treats a color as near white when its distance from white in saturation-value space is under
 * 0.5, e.g. white gives 0.
 */
package com.alibaba.dinggov.util;

import android.graphics.Color;

/**
 * 颜色工具类
 *
 */
public class ColorUtil {
    /**
     * 是否接近白色(过亮)
     *
     * @param color 颜色值
     */
    public static boolean isDarkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double l = Math.sqrt(Math.pow(1 - hsv[2], 2) + Math.pow(hsv[1], 2));
        return l < 0.5;
    }
}
