/*
 * Base for popup list entries: holds an unchangeable content string and leaves each subclass to
 * build its own row view.
 */
package com.alibaba.dinggov.ui.popupwindow.item;

import android.content.Context;
import android.view.View;

/**
 * @描述: PopupDialog中Item的父类。
 */
abstract public class BasePopupItem {

    protected final String content;

    public BasePopupItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    abstract public View createView(Context context);
}
