package com.alibaba.dingtalk.im.openservice.model;

import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalk.extension.action.Iconfont;

public class HomeEntranceItem {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HIGHLIGHT = 1;

    public String title;

    public CharSequence subtitle;

    public Drawable iconDrawable;

    public Iconfont iconFont;

    /** Media id of an icon image, used when there is neither a drawable nor an icon font. */
    public String iconMediaId;

    /** Count shown on the red dot; zero or below hides it. */
    public int redCount;

    /** Text type of the red dot (0 or 1) where the red dot config allows it. */
    public int redDotType;

    public int priority;

    /**
     * Defaults to 1, the same value as TYPE_HIGHLIGHT; TYPE_NORMAL is 0.
     */
    public int status = 1;
}
