package com.alibaba.android.dingtalk.extension.action;

/**
 * An icon drawn from the icon font, as a menu or home entrance item may carry it instead of a
 * drawable: the string resource holding the glyph and the colour to draw it in.
 */
public class Iconfont {
    public int textResId;
    public int colorResId;
}
