/*
 * Immutable message carrying one unread count, fixed at construction with no range check; its
 * thread mode is always 2.
 */
package com.alibaba.taurus.avmeeting.api.model;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 *  未读数更新消息
 */
public class AVMeetingUnreadCountMessage implements Message {

    private int unreadCount;

    public AVMeetingUnreadCountMessage(int unreadCount) {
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
