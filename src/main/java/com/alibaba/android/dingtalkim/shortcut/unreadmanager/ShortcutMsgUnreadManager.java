package com.alibaba.android.dingtalkim.shortcut.unreadmanager;

import com.alibaba.android.dingtalkim.shortcut.items.ShortcutItemSwitchManager;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter.ShortcutItemAdapterFactory;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter.ShortcutMessageAdapter;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.filter.ShortcutMsgFilter;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.Collections;
import java.util.List;

/**
 * While started, files each new message under the shortcut items whose filter accepts it (red
 * packets, @me, special attention), for the items the user switched on.
 */
public class ShortcutMsgUnreadManager {
    private static final ShortcutMsgUnreadManager INSTANCE = new ShortcutMsgUnreadManager();

    private volatile boolean started;

    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            if (messages == null) {
                return;
            }
            ShortcutMessageAdapter adapter = ShortcutItemAdapterFactory.getAdapter(ShortcutMessageAdapter.class);
            for (Message message : messages) {
                for (Long itemType : ShortcutMsgFilter.getInstance().match(message)) {
                    if (isFilterEnabled(itemType)) {
                        adapter.addMessages(itemType, Collections.singletonList(message));
                    }
                }
            }
        }

        @Override
        public void onRemoved(List<Message> messages) {
        }

        @Override
        public void onChanged(List<Message> messages) {
        }
    };

    public static ShortcutMsgUnreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
    }

    public synchronized void release() {
        if (!started) {
            return;
        }
        started = false;
        IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
    }

    /** True while started and the item is switched on. */
    public boolean isFilterEnabled(long itemType) {
        return started && ShortcutItemSwitchManager.getInstance().isSwitchedOn(itemType);
    }
}
