package com.alibaba.android.dingtalkim.chat.appmodel;

import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig.EntryType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The "+" panel's sort orders, keyed by entry type: the default follows the entry types' order;
 * the group order puts the group tools (vote, note, bill, task) first.
 */
public class ChatAddAppContants {

    public static final Map<Object, Integer> SORT_ORDER_DEFAULT;
    public static final Map<Object, Integer> SORT_ORDER_GROUP;

    static {
        Map<Object, Integer> defaults = new HashMap<>();
        for (EntryType type : EntryType.values()) {
            defaults.put(type, type.ordinal());
        }
        SORT_ORDER_DEFAULT = Collections.unmodifiableMap(defaults);

        EntryType[] groupFirst = {EntryType.GroupVote, EntryType.GroupNote, EntryType.GroupBill, EntryType.GroupTask};
        Map<Object, Integer> group = new HashMap<>();
        for (EntryType type : EntryType.values()) {
            group.put(type, groupFirst.length + type.ordinal());
        }
        for (int i = 0; i < groupFirst.length; i++) {
            group.put(groupFirst[i], i);
        }
        SORT_ORDER_GROUP = Collections.unmodifiableMap(group);
    }
}
