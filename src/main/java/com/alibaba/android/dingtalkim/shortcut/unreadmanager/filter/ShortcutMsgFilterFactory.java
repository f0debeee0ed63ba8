package com.alibaba.android.dingtalkim.shortcut.unreadmanager.filter;

import com.alibaba.android.dingtalkim.base.shortcut.IShortcutFilter;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The message filters of the shortcut items: 102 red packets, 103 messages that @ the user, 104
 * messages from specially followed people. The same filter objects are handed out each time, so
 * they can be removed again.
 */
public final class ShortcutMsgFilterFactory {

    private static final IShortcutFilter<Message> RED_PACKET = new IShortcutFilter<Message>() {
        @Override
        public long getItemType() {
            return 102L;
        }

        @Override
        public boolean accept(Message message) {
            return MessageUtils.isRedPacketMessage(message);
        }
    };

    private static final IShortcutFilter<Message> AT_ME = new IShortcutFilter<Message>() {
        @Override
        public long getItemType() {
            return 103L;
        }

        @Override
        public boolean accept(Message message) {
            return MessageUtils.isAtMeMessage(message);
        }
    };

    private static final IShortcutFilter<Message> ATTENTION = new IShortcutFilter<Message>() {
        @Override
        public long getItemType() {
            return 104L;
        }

        @Override
        public boolean accept(Message message) {
            return MessageUtils.isSpecialAttentionMessage(message);
        }
    };

    private ShortcutMsgFilterFactory() {
    }

    public static List<IShortcutFilter<Message>> createFilters() {
        List<IShortcutFilter<Message>> filters = new ArrayList<IShortcutFilter<Message>>();
        filters.add(RED_PACKET);
        filters.add(AT_ME);
        filters.add(ATTENTION);
        return filters;
    }
}
