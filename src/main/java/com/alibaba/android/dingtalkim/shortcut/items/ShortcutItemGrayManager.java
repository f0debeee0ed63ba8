package com.alibaba.android.dingtalkim.shortcut.items;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The shortcut items released to this user: those the last toolbar configuration named, switched
 * on or off. Before any configuration came, and after logout, every item counts as released.
 */
public final class ShortcutItemGrayManager {
    private static final Set<Long> grayItems = new HashSet<Long>();
    private static boolean configured;

    private ShortcutItemGrayManager() {
    }

    /** Takes the released items from a configuration; one without configs leaves them as they are. */
    public static synchronized void update(ToolbarConfigDetailObject configDetailObject) {
        if (configDetailObject == null || configDetailObject.mConfigs == null) {
            return;
        }
        configured = true;
        grayItems.clear();
        for (ToolbarConfigObject config : configDetailObject.mConfigs) {
            if (config != null) {
                grayItems.add(config.mItemId);
            }
        }
    }

    public static synchronized boolean isInGray(long itemId) {
        return !configured || grayItems.contains(itemId);
    }

    public static synchronized void reset() {
        configured = false;
        grayItems.clear();
    }
}
