/*
 * Calls that let a tab view configure an item's text, icon, sizes, colours, background and
 * typeface the same way, whether the item is text only (TabItemTextView) or text with an icon
 * (TabItemWithIconView).
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.res.ColorStateList;
import android.graphics.Typeface;

interface ITabChildView {

    void setTabTextColors(ColorStateList colorStateList);

    void applyTextColor();

    void resetTabTextColor();

    void setTabText(CharSequence text);

    void setTabIconText(String textCode);

    void setTabTextSizes(int textSize, int iconSize);

    void setTabBackground(int resId);

    void setTabTypeface(Typeface typeface);
}
