package com.alibaba.android.dingtalkim.base.shortcut;

/**
 * One item of the shortcut bar. Items are told when they join and leave the bar and when the
 * language changes; an item with status 2 is hidden.
 */
public abstract class BaseShortcutViewItem {
    private final long itemId;

    protected BaseShortcutViewItem(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    /** 2 hides the item; the base item is always shown. */
    public int getStatus() {
        return 0;
    }

    public void onRegister() {
    }

    public void onUnregister() {
    }

    /** Called when the items are read after the language changed, so titles can be reloaded. */
    public void onLocaleChanged() {
    }

    /** One item per id, so the bar holds each item once. */
    @Override
    public boolean equals(Object o) {
        return o instanceof BaseShortcutViewItem && ((BaseShortcutViewItem) o).itemId == itemId;
    }

    @Override
    public int hashCode() {
        return (int) (itemId ^ (itemId >>> 32));
    }
}
