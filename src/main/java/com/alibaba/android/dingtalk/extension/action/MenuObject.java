package com.alibaba.android.dingtalk.extension.action;

import android.graphics.drawable.Drawable;

/**
 * What a menu extension shows: its title and icon, or an icon-font glyph (a drawable icon wins).
 */
public class MenuObject {
    public String title;
    public Drawable icon;
    public Iconfont iconfont;
}
