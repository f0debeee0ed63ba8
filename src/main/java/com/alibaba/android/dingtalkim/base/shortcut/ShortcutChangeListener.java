package com.alibaba.android.dingtalkim.base.shortcut;

import java.util.List;

/**
 * Told when the shortcut bar's items, or an item's switch or state, change.
 */
public interface ShortcutChangeListener {
    void onItemsChanged(List<BaseShortcutViewItem> items);

    void onItemSwitch(List<Long> itemIds, int status);

    void onItemChange(long itemId, int status);
}
