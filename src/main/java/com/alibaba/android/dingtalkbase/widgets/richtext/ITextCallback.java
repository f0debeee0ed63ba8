/*
 * Host hooks for text rendering: TextView setup, emotion replacement into a SpannableString at a
 * given font size, a default text size, and measuring single-line width and the height at a given
 * width; isCustomLayout returns false unless overridden.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.text.SpannableString;
import android.widget.TextView;

/**
 * 文字相关
 */
public interface ITextCallback {

    /**
     * 是否自定义布局。
     *
     * @return 是否自定义
     */
    default boolean isCustomLayout() {
        return false;
    }

    void setTextViewParam(TextView textView);

    /**
     * 处理文字当中的表情
     */
    SpannableString handleEmotions(CharSequence markdown, float fontSize);

    int getRichTextDefaultTextSize();

    int calculationTextSingLineWidth(CharSequence text);

    int calculationTextHeight(int width, CharSequence text);
}
