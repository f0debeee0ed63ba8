package com.alibaba.dingtalk.im.openservice.model;

import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalk.extension.action.Iconfont;

public class HomeEntranceItem {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HIGHLIGHT = 1;

    public String title;

    public CharSequence subtitle;

    public Drawable icon;

    public Iconfont iconFont;

    public int priority;

    /**
     * Defaults to 1, the same value as TYPE_HIGHLIGHT; TYPE_NORMAL is 0.
     */
    public int status = 1;
}
