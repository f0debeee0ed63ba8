/*
 * Holds what one float-window button shows and does: its text, a style value, an icon resource id
 * and a click listener. DtFloatWindowView reads the text, style and listener to fill one of its
 * four button slots. It uses a gray theme for WHITE_BUTTON and a blue theme for any other style.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import android.text.SpannableString;
import android.view.View;

/**
 * <pre>
 * 功能描述：
 *    - 浮窗按钮的文本和响应事件等
 * </pre>
 */
public class DtFloatWindowBtnAction {

    /**
     * 按钮文本
     */
    private SpannableString text;

    /**
     * 按钮样式风格
     */
    private DtFloatWindowBtnStyle style;

    /**
     * Icon resource id; the three-argument constructor sets it to 0.
     */
    private int iconResId;

    /**
     * 点击事件监听
     */
    private View.OnClickListener listener;

    /**
     * Leaves every field null or 0, and the view skips a button whose text is null or empty.
     */
    public DtFloatWindowBtnAction() {
    }

    public DtFloatWindowBtnAction(SpannableString text, DtFloatWindowBtnStyle style, View.OnClickListener listener) {
        this(text, style, 0, listener);
    }

    public DtFloatWindowBtnAction(SpannableString text, DtFloatWindowBtnStyle style, int iconResId, View.OnClickListener listener) {
        this.text = text;
        this.style = style;
        this.iconResId = iconResId;
        this.listener = listener;
    }

    public SpannableString getText() {
        return text;
    }

    public void setText(SpannableString text) {
        this.text = text;
    }

    public DtFloatWindowBtnStyle getStyle() {
        return style;
    }

    public void setStyle(DtFloatWindowBtnStyle style) {
        this.style = style;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
