/*
 * Describes one single-line row in the float window's content area: an icon code, the text, and
 * whether a tag is shown before the text. DtFloatWindowView inflates one row per item and lowers
 * the text's maximum width when the tag shows. The fields are public and also have accessors.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import android.text.SpannableString;

/**
 * <pre>
 * 功能描述：
 *     - "浮窗" 中的 👇🏻👇🏻 item
 * </pre>
 */
public class DtFloatWindowSubItemDesc {
    /**
     * 左边ICON编码
     */
    public int iconCode;

    /**
     * text文本
     */
    public SpannableString text;

    /**
     * 是否展示本条记录的tag标签
     */
    public boolean showTag = false;

    /**
     * @param iconCode 左边ICON的编码
     * @param text     右边文本
     * @param showTag  是否展示tag标签
     */
    public DtFloatWindowSubItemDesc(int iconCode, SpannableString text, boolean showTag) {
        this.iconCode = iconCode;
        this.text = text;
        this.showTag = showTag;
    }

    /**
     * Same as the three-argument form, with no tag.
     */
    public DtFloatWindowSubItemDesc(int iconCode, SpannableString text) {
        this(iconCode, text, false);
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public SpannableString getText() {
        return text;
    }

    public void setText(SpannableString text) {
        this.text = text;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

}
