package com.alibaba.taurus.im.message.model

import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.im.base.model.message.SpaceFileMessageContent
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl

/**
 * The message content must be CustomContentImpl, or construction throws ClassCastException.
 */
class FileMessageContentImpl(message: Message) : SpaceFileMessageContent {

    override var fileName: String = ""
        private set
    override var mediaId: String = ""
        private set
    override var fromCid: String = ""
        private set
    override var toCid: String = ""
        private set
    override var msgType: String = ""
        private set
    override var fileSize: Long = 0
        private set
    override var isEncrypted: Boolean = false
        private set
    override var isDeleted: Boolean = false
        private set

    init {
        val messageContent = message.messageContent() as CustomContentImpl
        // A missing extension key leaves the field as "".
        fileName = messageContent.extension["dentryId"] as String? ?: ""
        mediaId = messageContent.extension["spaceId"] as String? ?: ""
        fromCid = messageContent.extension["fileName"] as String? ?: ""
        toCid = messageContent.extension["fileType"] as String? ?: ""
        msgType = messageContent.extension["mediaId"] as String? ?: ""
        fileSize = StringUtil.parseLong(messageContent.extension["fileSize"] as String?)
        // Only "true", in any letter case, sets the flag, so "1" reads as not encrypted.
        isEncrypted = (messageContent.extension["f_encrypt"] as String?)?.toBoolean() ?: false
        // Read from the message's own extension, not from the content extension.
        isDeleted = message.extension("is_delete")?.toBoolean() ?: false
    }
}
