package com.alibaba.android.dingtalk.extension.action;

/**
 * A sortable menu entry that an extension adds to a page. The page binds it to its data (of type
 * T, such as the conversation shown), shows it while it is enabled and visible, and draws it from
 * its MenuObject.
 */
public abstract class EpSortMenu<T> extends EpSortableAction {

    /** Gives the entry the page's data; typed Object so one entry can serve several pages. */
    public abstract void bindData(Object data);

    public abstract boolean isEnabled();

    public abstract boolean isVisible();

    public abstract MenuObject getMenuObject();
}
