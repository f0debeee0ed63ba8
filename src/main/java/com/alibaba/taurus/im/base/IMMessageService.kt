/*
 * Declares message calls made across the IM boundary: loading one message by cid and numeric mid,
 * reading its text, deletion state and typed file or announcement contents, and handling
 * encryption. Only the load reports through CallbackWrapper; the other calls return directly.
 */
package com.alibaba.taurus.im.base

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.base.model.message.GroupAnnouncementMessageContent
import com.alibaba.taurus.im.base.model.message.MessageEncryptExtra
import com.alibaba.taurus.im.base.model.message.SpaceFileMessageContent
import com.alibaba.wukong.im.Message

/**
 * 消息域 API（IM 边界）
 */
interface IMMessageService {
    fun getEncryptExtra(key: String): MessageEncryptExtra?

    fun getEncryptKey(cid: String, message: Message): String

    /**
     * Unlike buildConversationKey, this also takes an encryption key, such as a string returned by
     * getEncryptKey.
     */
    fun buildMessageKey(cid: String, mid: String, encryptKey: String): String

    /** 获取消息详情 */
    fun loadMessage(cid: String, mid: Long, callback: CallbackWrapper<Message>)

    fun isEncrypted(message: Message): Boolean

    /** Null when the message carries no meta, or one that does not parse. */
    fun getEncryptMeta(message: Message): EncryptMeta?

    fun isDeleted(message: Message): Boolean

    fun getSpaceFileContent(message: Message): SpaceFileMessageContent

    fun getGroupAnnouncementContent(message: Message): GroupAnnouncementMessageContent

    fun getMessageText(message: Message): String
}
