/*
 * Keeps the registered shortcut bar items in a copy-on-write set and reports every change through
 * the ShortcutModuleImpl singleton. The register and unregister paths call each item's onRegister
 * or onUnregister hook, update the set and write a trace. When asked to, they then run
 * updateHasData. updateHasData builds the active list with getItems and hands it to
 * notifyItemsChanged. It sends the open-change broadcast only when the list switches between empty
 * and non-empty. getItems also compares the default locale with the one seen on the previous call
 * and tells the items when it has changed.
 */
package com.alibaba.android.dingtalkim.shortcut;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.shortcut.BaseShortcutViewItem;
import com.alibaba.android.dingtalkim.shortcut.items.ShortcutViewItemFactory;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 快捷栏列表数据
 */
class ShortcutListData {
    private static final String logTag = "ShortcutListData";

    /**
     * The copy-on-write set ignores items that are equal to ones already present. Its iterators
     * walk a snapshot, which lets unregisterItemById remove entries inside its own loop without a
     * ConcurrentModificationException.
     */
    private Set<BaseShortcutViewItem> items = new CopyOnWriteArraySet<BaseShortcutViewItem>();

    /**
     * Holds the emptiness result of the last updateHasData, so the broadcast fires only on a
     * transition.
     */
    private boolean hasData;

    // 语言环境改变标记
    private Locale locale;

    /**
     * 清空所有快捷栏项
     */
    public void clear() {
        items.clear();
        updateHasData();
    }

    /**
     * 关联快捷项
     */
    public void registerItems(List<BaseShortcutViewItem> itemList, boolean needUpdate) {
        // A null list returns at once, with no trace and no state update.
        if (itemList == null) {
            return;
        }
        for (BaseShortcutViewItem item : itemList) {
            if (item == null) {
                continue;
            }
            // The hook runs before add, whether or not an equal item was already in the set.
            item.onRegister();
            items.add(item);
        }
        IMTraceUtils.trace(logTag, new String[]{"registerShortcutView items=", ShortcutUtils.describeItems(itemList)});
        // With needUpdate false, hasData and the listeners keep their old view until a later call
        // that updates, such as clear or registerItemById.
        if (needUpdate) {
            updateHasData();
        }
    }

    /**
     * 反关联快捷栏项
     */
    public void unregisterItems(List<BaseShortcutViewItem> itemList, boolean needUpdate) {
        if (itemList == null) {
            return;
        }
        for (BaseShortcutViewItem item : itemList) {
            if (item == null) {
                continue;
            }
            item.onUnregister();
            items.remove(item);
        }
        IMTraceUtils.trace(logTag, new String[]{"unregisterShortcutView items=", ShortcutUtils.describeItems(itemList)});
        if (needUpdate) {
            updateHasData();
        }
    }

    /**
     * 添加内部快捷栏项
     *
     * @param itemId 生产该类型的ViewItem
     */
    public void registerItemById(long itemId) {
        // The factory can return null for an id, and then nothing is registered, traced or
        // updated.
        BaseShortcutViewItem item = ShortcutViewItemFactory.createItem(itemId);
        if (item == null) {
            return;
        }
        item.onRegister();
        items.add(item);
        IMTraceUtils.trace(logTag, new Object[]{"registerShortcutView itemId =", itemId});
        updateHasData();
    }

    /**
     * 注销内部快捷栏项
     */
    public void unregisterItemById(long itemId) {
        // Every item with a matching id is unregistered, not just the first one. The update still
        // runs when nothing matched.
        for (BaseShortcutViewItem item : items) {
            if (item == null || item.getItemId() != itemId) {
                continue;
            }
            item.onUnregister();
            items.remove(item);
        }
        IMTraceUtils.trace(logTag, new Object[]{"unregisterViewItem itemId =", itemId});
        updateHasData();
    }

    /**
     * 更新是否有数据的状态
     */
    private void updateHasData() {
        // The lock makes the read, compare and write of hasData happen as one step.
        // checkLocaleChange takes the same monitor again from inside getItems, which Java's
        // reentrant locks allow.
        synchronized (this) {
            // 通知快捷栏项变化
            List<BaseShortcutViewItem> activeItems = getItems();
            ShortcutModuleImpl.getInstance().notifyItemsChanged(activeItems);
            boolean hasDataPre = hasData;
            // Example: registering the first item turns hasData from false to true and broadcasts.
            // A second item keeps it true, so only notifyItemsChanged fires.
            hasData = !activeItems.isEmpty();
            // 数据变化发送通知
            if (hasData != hasDataPre) {
                IMTraceUtils.trace(null, new String[]{"ShortcutListData data change , is hasData : ", String.valueOf(hasData)});
                ShortcutModuleImpl.getInstance().sendOpenChangeBroadcast();
            }
        }
    }

    /**
     * 获取有效的快捷栏项
     */
    public List<BaseShortcutViewItem> getItems() {
        List<BaseShortcutViewItem> activeItems = new ArrayList<BaseShortcutViewItem>();
        for (BaseShortcutViewItem item : items) {
            // Items with status 2 are left out, and any other status counts as active.
            if (item.getStatus() != 2) {
                activeItems.add(item);
            }
        }
        // 有数据且支持 weex 时追加 id 为 1 的项
        if (activeItems.size() > 0 && FlavorConfigUtils.getBooleanOr(R.string.is_support_weex, true)) {
            activeItems.add(ShortcutViewItemFactory.createItem(1L));
        }
        checkLocaleChange(activeItems);
        return activeItems;
    }

    // 判断语言环境是否切换
    private void checkLocaleChange(List<BaseShortcutViewItem> itemList) {
        // An empty list returns before the locale is recorded. A change that happens while empty
        // is therefore still reported on the next non-empty call.
        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }
        synchronized (this) {
            // On the first call the locale is still null, so it is only recorded and no item is
            // told.
            if (locale != null && !locale.equals(Locale.getDefault())) {
                for (BaseShortcutViewItem item : itemList) {
                    if (item == null) {
                        continue;
                    }
                    item.onLocaleChanged();
                }
            }
            locale = Locale.getDefault();
        }
    }
}
