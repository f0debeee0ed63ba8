package com.alibaba.taurus.android.notification.core

import com.alibaba.dinggov.bundle.framework.message.Message

/**
 * Sent through BundlePlatform when the unread count of a message-box position (such as
 * "messageWindow") changes.
 */
class PosUnreadMessage(val messageBoxPos: String, val unreadCount: Int) : Message {
    override fun getThreadMode(): Int = Message.THREAD_MODE_MAIN
}
