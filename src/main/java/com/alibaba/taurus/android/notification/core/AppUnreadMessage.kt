package com.alibaba.taurus.android.notification.core

import com.alibaba.dinggov.bundle.framework.message.Message

/**
 * Sent through BundlePlatform when the unread count of one message-box app changes.
 */
class AppUnreadMessage(val msgAppCode: String, val unreadCount: Int) : Message {
    override fun getThreadMode(): Int = Message.THREAD_MODE_MAIN
}
