package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkui.actionsheet.style.NormalStyle;

/**
 * One row of an action sheet: its title, an optional footnote under it, and whether it can be
 * clicked.
 */
public class DtActionSheetItemBuilder {
    private final Context context;
    private DtActionSheetItemStyleInterface style;
    private String title;
    private String footnote;
    private boolean clickable = true;
    private int actionId;

    public DtActionSheetItemBuilder(Context context) {
        this.context = context;
    }

    public DtActionSheetItemBuilder setStyle(DtActionSheetItemStyleInterface style) {
        this.style = style;
        return this;
    }

    public DtActionSheetItemStyleInterface getStyle() {
        if (style == null) {
            style = new NormalStyle();
        }
        return style;
    }

    public DtActionSheetItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Without a context the title stays as it is. */
    public DtActionSheetItemBuilder setTitle(int resId) {
        if (context != null) {
            this.title = context.getString(resId);
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    /** Rich text shown in place of the title; this builder sets none. */
    public CharSequence getRichContent() {
        return null;
    }

    /** The row's text: its title. */
    public String getContent() {
        return title;
    }

    /** A second line under the title. */
    public DtActionSheetItemBuilder setSubTitle(String subTitle) {
        this.footnote = subTitle;
        return this;
    }

    /** A second line under the title, from a string resource. */
    public DtActionSheetItemBuilder setDescription(int resId) {
        if (context != null) {
            this.footnote = context.getString(resId);
        }
        return this;
    }

    public boolean hasFootnote() {
        return !TextUtils.isEmpty(footnote);
    }

    public String getFootnote() {
        return footnote;
    }

    /** An icon-font glyph before the text; this builder sets none. */
    public boolean hasIconFont() {
        return false;
    }

    public String getIconFont() {
        return null;
    }

    /** Every row is divided from the next. */
    public boolean hasDivider() {
        return true;
    }

    public DtActionSheetItemBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    /** Rows are never shown disabled; a row that mustn't act is made not clickable. */
    public boolean isEnabled() {
        return true;
    }

    /** A number the caller gives the row to find it again in the click handler. */
    public DtActionSheetItemBuilder setActionId(int actionId) {
        this.actionId = actionId;
        return this;
    }

    public int getActionId() {
        return actionId;
    }
}
