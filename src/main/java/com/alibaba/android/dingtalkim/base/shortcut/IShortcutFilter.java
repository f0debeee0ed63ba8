package com.alibaba.android.dingtalkim.base.shortcut;

/**
 * Decides whether a piece of data (such as a message) counts for one shortcut item.
 */
public interface IShortcutFilter<T> {
    long getItemType();

    boolean accept(T data);
}
