/*
 * Describes how a dialog list item's text is drawn: its text size, its text color and its
 * typeface.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.graphics.Typeface;

public interface DtDialogItemStyleInterface {

    /**
     * 获取文本大小
     */
    int getTextSize();

    /**
     * 获取文本颜色
     */
    int getTextColor();

    /**
     * 获取字体样式
     */
    Typeface getTypeface();

}
