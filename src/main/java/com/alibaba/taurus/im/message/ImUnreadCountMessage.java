/*
 * Message holding a public, mutable unread count, with thread mode fixed at 2.
 */
package com.alibaba.taurus.im.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class ImUnreadCountMessage implements Message {
    public int unreadCount;

    @Override
    public int getThreadMode() {
        return 2;
    }
}
