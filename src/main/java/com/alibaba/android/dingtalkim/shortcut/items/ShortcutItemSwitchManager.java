package com.alibaba.android.dingtalkim.shortcut.items;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.shortcut.ShortcutModuleImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which shortcut items the user switched on, as the toolbar configuration last gave them, kept per
 * user in the app preferences. Items that go on or off are posted to the shortcut listeners.
 */
public class ShortcutItemSwitchManager {
    private static final String PREF_SWITCHED_ITEMS = "pref_key_shortcut_switched_items_";
    private static final int STATUS_ON = 1;
    private static final int STATUS_OFF = 0;

    private static final ShortcutItemSwitchManager INSTANCE = new ShortcutItemSwitchManager();

    private final Set<Long> switchedItems = new HashSet<Long>();

    public static ShortcutItemSwitchManager getInstance() {
        return INSTANCE;
    }

    private static String prefKey() {
        return PREF_SWITCHED_ITEMS + UserEngineInterface.getInterfaceImpl().getCurrentUid();
    }

    /** Loads the current user's switched items. */
    public synchronized void init() {
        switchedItems.clear();
        String saved = PreferenceUtils.getAppString(prefKey(), null);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        for (String id : saved.split(",")) {
            try {
                switchedItems.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                // a damaged entry is skipped
            }
        }
    }

    /** Replaces the switched items; null switches every item off. */
    public void updateSwitchedItems(List<Long> itemIds) {
        Set<Long> newItems = itemIds == null ? new HashSet<Long>() : new HashSet<Long>(itemIds);
        List<Long> turnedOn = new ArrayList<Long>();
        List<Long> turnedOff = new ArrayList<Long>();
        synchronized (this) {
            for (Long id : newItems) {
                if (!switchedItems.contains(id)) {
                    turnedOn.add(id);
                }
            }
            for (Long id : switchedItems) {
                if (!newItems.contains(id)) {
                    turnedOff.add(id);
                }
            }
            switchedItems.clear();
            switchedItems.addAll(newItems);
            PreferenceUtils.putAppString(prefKey(), TextUtils.join(",", switchedItems));
        }
        if (!turnedOn.isEmpty()) {
            ShortcutModuleImpl.getInstance().postItemSwitch(turnedOn, STATUS_ON);
        }
        if (!turnedOff.isEmpty()) {
            ShortcutModuleImpl.getInstance().postItemSwitch(turnedOff, STATUS_OFF);
        }
    }

    public synchronized boolean isSwitchedOn(long itemId) {
        return switchedItems.contains(itemId);
    }
}
