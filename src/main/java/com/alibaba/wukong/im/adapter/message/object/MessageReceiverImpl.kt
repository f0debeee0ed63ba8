/*
 * Adapts an AIMUserId and a read flag into a MessageReceiver; the constructor builds the user and
 * read status once, and every accessor returns fixed values.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.android.ark.AIMUserId
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.User
import com.alibaba.wukong.im.adapter.user.UserImpl

class MessageReceiverImpl(aimUserId: AIMUserId, isRead: Boolean) : MessageReceiver {
    private val mUser: User
    private val mReadStatus: Message.ReadStatus

    init {

        val dataId = aimUserId.uid
        mUser = UserImpl(dataId.toLong())

        mReadStatus = if (isRead) Message.ReadStatus.READ else Message.ReadStatus.UNREAD
    }

    override fun readStatus(): Message.ReadStatus {
        return mReadStatus
    }

    /**
     * Returns UNDELIVERED whatever the constructor received.
     */
    override fun clickStatus(): Message.ClickStatus {
        return Message.ClickStatus.UNDELIVERED
    }

    override fun user(): User {
        return mUser
    }
}
