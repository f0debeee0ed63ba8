/*
 * Reads a file message's fields once, at construction, from the string map of its custom content
 * and exposes them through read-only getters. Each text field falls back to an empty string and
 * each flag to false when its key is absent.
 */
package com.alibaba.taurus.im.message.model

import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.im.base.model.message.SpaceFileMessageContent
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl

class FileMessageContentImpl(message: Message) : SpaceFileMessageContent {

    private var fileName: String = ""
    private var mediaId: String = ""
    private var fromCid: String = ""
    private var toCid: String = ""
    private var msgType: String = ""
    private var fileSize: Long = 0
    private var isEncrypted: Boolean = false
    private var isDeleted: Boolean = false

    override fun getFileName(): String = fileName
    override fun getMediaId(): String = mediaId
    override fun getFromCid(): String = fromCid
    override fun getToCid(): String = toCid
    override fun getMsgType(): String = msgType
    override fun getFileSize(): Long = fileSize
    override fun isEncrypted(): Boolean = isEncrypted
    override fun isDeleted(): Boolean = isDeleted

    init {
        // Throws ClassCastException if the message content is not a CustomContentImpl, so only
        // messages built with that content type can be wrapped.
        val messageContent = message.messageContent() as CustomContentImpl
        fileName = messageContent.extension["fileName"] as String? ?: ""
        mediaId = messageContent.extension["mediaId"] as String? ?: ""
        // fromCid holds the "spaceId" entry and toCid the "dentryId" entry of the content map.
        fromCid = messageContent.extension["spaceId"] as String? ?: ""
        toCid = messageContent.extension["dentryId"] as String? ?: ""
        msgType = messageContent.extension["fileType"] as String? ?: ""
        fileSize = StringUtil.parseLong(messageContent.extension["fileSize"] as String?)
        // toBoolean is true only for "true" in any letter case, so "1" or "yes" give false.
        isEncrypted = (messageContent.extension["f_encrypt"] as String?)?.toBoolean() ?: false
        // Unlike the other fields, the deleted flag comes from the message's own extension, not
        // from the content map.
        isDeleted = message.extension("is_delete")?.toBoolean() ?: false
    }
}
