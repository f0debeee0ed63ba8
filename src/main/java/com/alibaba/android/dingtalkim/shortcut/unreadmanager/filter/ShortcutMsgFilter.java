package com.alibaba.android.dingtalkim.shortcut.unreadmanager.filter;

import com.alibaba.android.dingtalkim.base.shortcut.IShortcutFilter;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered message filters of the shortcut items; tells which items a message counts for.
 */
public class ShortcutMsgFilter {
    private static final ShortcutMsgFilter INSTANCE = new ShortcutMsgFilter();

    private final List<IShortcutFilter<Message>> filters = new CopyOnWriteArrayList<IShortcutFilter<Message>>();

    public static ShortcutMsgFilter getInstance() {
        return INSTANCE;
    }

    public void addFilter(IShortcutFilter<Message> filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(IShortcutFilter<Message> filter) {
        filters.remove(filter);
    }

    /** The item types whose filter accepts the message; empty when none does. */
    public List<Long> match(Message message) {
        List<Long> itemTypes = new ArrayList<Long>();
        if (message == null) {
            return itemTypes;
        }
        for (IShortcutFilter<Message> filter : filters) {
            if (filter.accept(message)) {
                itemTypes.add(filter.getItemType());
            }
        }
        return itemTypes;
    }
}
