package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter;

import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.ShortcutItemObject;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages each shortcut item holds (such as the messages kept for later, item 105), one entry
 * per message.
 */
public class ShortcutMessageAdapter {
    private final Map<Long, Map<Long, ShortcutItemObject>> itemMessages = new HashMap<Long, Map<Long, ShortcutItemObject>>();

    public synchronized void addMessages(long itemType, List<Message> messages) {
        if (messages == null) {
            return;
        }
        Map<Long, ShortcutItemObject> stored = itemMessages.get(itemType);
        if (stored == null) {
            stored = new HashMap<Long, ShortcutItemObject>();
            itemMessages.put(itemType, stored);
        }
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            ShortcutItemObject itemObject = new ShortcutItemObject();
            itemObject.type = itemType;
            itemObject.mid = message.messageId();
            itemObject.cid = message.conversation() == null ? null : message.conversation().conversationId();
            itemObject.createAt = message.createdAt();
            itemObject.senderId = String.valueOf(message.senderId());
            stored.put(itemObject.mid, itemObject);
        }
    }

    synchronized void clear() {
        itemMessages.clear();
    }
}
