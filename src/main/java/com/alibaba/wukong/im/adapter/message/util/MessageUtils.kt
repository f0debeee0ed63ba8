package com.alibaba.wukong.im.adapter.message.util

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgImageCompressType
import com.alibaba.android.ark.AIMMsgImageContent
import com.alibaba.android.ark.AIMMsgImageFileType
import com.alibaba.android.ark.AIMMsgLinkContent
import com.alibaba.android.ark.AIMMsgOrientation
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgStructElement
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.ark.AIMMsgStructElementUid
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.ark.AIMMsgVideoContent
import com.alibaba.android.ark.AIMUserId
import com.alibaba.android.ark.AIMMsgReadStatus
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.ark.AIMNewMessage
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.`object`.MessageReceiverImpl
import com.alibaba.wukong.im.model.ContentModel
import com.alibaba.wukong.im.model.MessageModel

/** Conversions from the engine's message types to the app's. */
object MessageUtils {

    /** The app's messages for the engine's, in the same order; null entries are skipped. */
    @JvmStatic
    @JvmName("aimToMessages")
    fun toMessages(list: List<AIMMessage?>?): List<Message> {
        if (list.isNullOrEmpty()) return ArrayList()
        val result = ArrayList<Message>(list.size)
        for (aimMessage in list) {
            if (aimMessage != null) {
                result.add(MessageDelegate.fromAIMMessage(aimMessage))
            }
        }
        return result
    }

    /** The app's messages for newly arrived ones, in the same order. */
    @JvmStatic
    fun toNewMessages(list: List<AIMNewMessage?>?): List<Message> {
        if (list.isNullOrEmpty()) return ArrayList()
        return toMessages(list.map { it?.msg })
    }

    /** Sending maps to SENDING, sent to SENT, a failed send to OFFLINE (kept on this device only). */
    @JvmStatic
    fun toMessageStatus(status: AIMMsgSendStatus?): Message.MessageStatus {
        return when (status) {
            AIMMsgSendStatus.SEND_STATUS_SENDING -> Message.MessageStatus.SENDING
            AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS -> Message.MessageStatus.SENT
            AIMMsgSendStatus.SEND_STATUS_SENT_FAILED -> Message.MessageStatus.OFFLINE
            else -> Message.MessageStatus.UNKNOWN
        }
    }

    /** One receiver per user of the read status: those who read it first, then those who did not. */
    @JvmStatic
    fun toMessageReceivers(readStatus: AIMMsgReadStatus?): List<MessageReceiver?> {
        val result = ArrayList<MessageReceiver?>()
        if (readStatus == null) return result
        readStatus.readUids?.forEach { result.add(MessageReceiverImpl(it, true)) }
        readStatus.unreadUids?.forEach { result.add(MessageReceiverImpl(it, false)) }
        return result
    }

    /** The app's messages for message models (a server list or a stored quote); null entries are skipped. */
    @JvmStatic
    fun toMessages(models: List<MessageModel?>?): List<Message> {
        if (models.isNullOrEmpty()) return ArrayList()
        return toMessages(models.map { it?.let { model -> toAIMMessage(model) } })
    }

    /** The engine's message for a model: a sent message with the model's ids, sender, times and content. */
    @JvmStatic
    fun toAIMMessage(model: MessageModel): AIMMessage {
        val message = AIMMessage()
        message.cid = model.cid
        message.mid = model.messageId
        model.sender?.let {
            message.sender = AIMUserId(it.uid, it.domain ?: Utils.getDomain())
            message.senderTag = it.tag
        }
        message.createdAt = model.createAt
        message.unreadCount = model.unreadCount
        message.receiverCount = model.receiverCount
        message.extension = if (model.extension == null) HashMap() else HashMap(model.extension)
        message.localExtension = HashMap()
        message.displayStyle = AIMMsgDisplayStyle.forValue(model.displayStyle)
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS
        message.content = toAIMContent(model.content)
        return message
    }

    private fun toAIMContent(model: ContentModel?): AIMMsgContent {
        val content = AIMMsgContent()
        if (model == null) return content
        content.contentType = AIMMsgContentType.forValue(model.contentType)
        model.text?.let { content.textContent = AIMMsgTextContent(it.content, null, HashMap()) }
        model.structContent?.elements?.let { elements ->
            val list = ArrayList<AIMMsgStructElement>(elements.size)
            for (element in elements) {
                if (element == null) continue
                val type = AIMMsgStructElementType.forValue(element.elementType)
                val text = element.text?.let { AIMMsgTextContent(it.content, null, HashMap()) }
                val uid = element.uidElementModel?.let {
                    AIMMsgStructElementUid(AIMUserId(it.uid, it.domain), it.defaultNick, it.prefix)
                }
                list.add(AIMMsgStructElement(type, text, uid))
            }
            content.structContent = AIMMsgStructContent().apply { this.elements = list }
        }
        model.photo?.let {
            content.imageContent = AIMMsgImageContent().apply {
                mediaId = it.mediaId
                originalUrl = it.mediaId
                fileName = it.filename
                size = it.picSize
                type = AIMMsgImageCompressType.forValue(it.type)
                fileType = AIMMsgImageFileType.forValue(it.fileType)
                orientation = AIMMsgOrientation.forValue(it.orientation)
                extension = if (it.extension == null) HashMap() else HashMap(it.extension)
                width = extension["width"]?.toIntOrNull() ?: 0
                height = extension["height"]?.toIntOrNull() ?: 0
            }
        }
        model.link?.let {
            content.linkContent = AIMMsgLinkContent().apply {
                url = it.url
                title = it.title
                desc = it.desc
                picMediaId = it.picMediaId
                extension = if (it.extension == null) HashMap() else HashMap(it.extension)
            }
        }
        model.video?.let {
            content.videoContent = AIMMsgVideoContent().apply {
                mediaId = it.videoMediaId
                url = it.videoMediaId
                coverMediaId = it.picMediaId
                coverUrl = it.picMediaId
                fileName = it.fileName
                fileType = it.fileType
                fileSize = it.fileSize
                duration = it.duration
                width = it.width
                height = it.height
            }
        }
        model.custom?.let {
            content.customContent = AIMMsgCustomContent(it.type, it.data, it.title, it.summary, it.degrade)
        }
        return content
    }
}
