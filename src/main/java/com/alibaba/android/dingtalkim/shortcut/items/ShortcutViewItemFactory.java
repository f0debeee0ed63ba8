package com.alibaba.android.dingtalkim.shortcut.items;

import com.alibaba.android.dingtalkim.base.shortcut.BaseShortcutViewItem;

/**
 * Makes the shortcut bar's own items from their ids. Item 1, the entry to the shortcut settings,
 * is always shown; any other item is hidden (status 2) while it is not released to the user.
 */
public final class ShortcutViewItemFactory {
    private static final long SETTING_ITEM_ID = 1L;
    private static final int STATUS_SHOWN = 0;
    private static final int STATUS_HIDDEN = 2;

    private ShortcutViewItemFactory() {
    }

    /** The item for the id, or null for an id that is not positive. */
    public static BaseShortcutViewItem createItem(final long itemId) {
        if (itemId <= 0) {
            return null;
        }
        return new BaseShortcutViewItem(itemId) {
            @Override
            public int getStatus() {
                return itemId == SETTING_ITEM_ID || ShortcutItemGrayManager.isInGray(itemId) ? STATUS_SHOWN : STATUS_HIDDEN;
            }
        };
    }
}
