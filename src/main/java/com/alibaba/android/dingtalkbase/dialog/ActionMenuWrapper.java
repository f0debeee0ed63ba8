package com.alibaba.android.dingtalkbase.dialog;

/** One menu of an ActionMenuGridDialog: an icon-font glyph, its colour and the label below it. */
public class ActionMenuWrapper {
    public final String icon;
    public final int iconColor;
    public final String text;

    public ActionMenuWrapper(String icon, int iconColor, String text) {
        this.icon = icon;
        this.iconColor = iconColor;
        this.text = text;
    }
}
