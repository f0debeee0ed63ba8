package com.alibaba.taurus.im.notification.banner.model;

import com.alibaba.dinggov.bundle.framework.message.Message;

/** Tells the bundles the unread count of the message window. */
public class MessageWindowUnreadCountMessage implements Message {

    private final int unreadCount;

    public MessageWindowUnreadCountMessage(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
