/*
 * An immutable message that carries a meeting unread count, with a thread mode that is always 2.
 */
package com.alibaba.taurus.tele.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class DTMeetingUnreadCountMessage implements Message {

    private int unreadCount;

    public DTMeetingUnreadCountMessage(int unreadCount) {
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
