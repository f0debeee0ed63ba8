/*
 * Translates messages between the AIM SDK layer and the plain model classes. normalizeContentType
 * and revertContentType edit an AIMMessage's content type numbers in place, one in each direction.
 * toMessageModel builds a MessageModel from a Message that must also be a MessageDelegate, and
 * hands the content to toContentModel to pick a sub-model by type. Some branches of toContentModel
 * also write into the message's own extension map, so converting a message changes the source
 * message. resetAvatarMediaId is a separate helper that overwrites one key in a caller's extension
 * map.
 */
package com.alibaba.wukong.im.adapter.message

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils
import com.alibaba.wukong.im.adapter.utils.MediaIdUtil
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.model.ContentModel
import com.alibaba.wukong.im.model.CustomContentModel
import com.alibaba.wukong.im.model.ElementModel
import com.alibaba.wukong.im.model.LinkContentModel
import com.alibaba.wukong.im.model.MessageModel
import com.alibaba.wukong.im.model.PhotoContentModel
import com.alibaba.wukong.im.model.StructContentModel
import com.alibaba.wukong.im.model.TextContentModel
import com.alibaba.wukong.im.model.UidElementModel
import com.alibaba.wukong.im.model.UidExModel
import com.alibaba.wukong.im.model.VideoContentModel

object MessageConverter {

    // 处理自定义内容类型映射，并将旧的视频、位置类型映射为 AIM 类型
    @JvmStatic
    fun normalizeContentType(aimMessage: AIMMessage) {
        // The message is changed in place and nothing is returned, so callers see the new values
        // on the same AIMMessage object.
        val contentType: AIMMsgContentType = aimMessage.content.contentType
        // Only custom content has its subtype renumbered, e.g. a custom type of 102 becomes 7 and
        // 600 becomes 6006, and any other custom type is left as it is.
        if (contentType.value == AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()) {
            val customContent = aimMessage.content.customContent
            when (customContent.type) {
                102 -> customContent.type = 7
                600 -> customContent.type = 6006
            }
        } else if (contentType.value == 202
            || contentType.value == 103) {
            // Top-level values 202 and 103 both become CONTENT_TYPE_VIDEO and 104 becomes
            // CONTENT_TYPE_GEO; revertContentType does not touch these, so this part is one-way.
            aimMessage.content.contentType = AIMMsgContentType.CONTENT_TYPE_VIDEO
        } else if (contentType.value == 104) {
            aimMessage.content.contentType = AIMMsgContentType.CONTENT_TYPE_GEO
        }
    }

    // 逆向转换，还原内部类型值
    @JvmStatic
    fun revertContentType(aimMessage: AIMMessage) {
        val contentType: AIMMsgContentType = aimMessage.content.contentType
        if (contentType.value == AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()) {
            val customContent = aimMessage.content.customContent
            // Reverses the custom subtype numbers: 7 goes back to 102 and 6006 to 600, so a
            // normalize-then-revert round trip restores both. It also maps 6300, 6500 and 6501 to
            // 300, 1200 and 1201, values that normalizeContentType never produces.
            when (customContent.type) {
                7 -> customContent.type = 102
                6006 -> customContent.type = 600
                6300 -> customContent.type = 300
                2950 -> customContent.type = 2950
                6500 -> customContent.type = 1200
                6501 -> customContent.type = 1201
            }
        }
    }

    /**
     * Returns null for a null message, otherwise a new model carrying the id, style, conversation,
     * counts, sender, content and extension. The message must be a MessageDelegate at runtime or
     * the cast below throws ClassCastException.
     */
    @JvmStatic
    @Throws(CloneNotSupportedException::class)
    fun toMessageModel(message: Message?): MessageModel? {
        if (message == null) {
            return null
        }
        val messageModel = MessageModel()
        // The id is stored as its string form, e.g. a numeric id 42 becomes "42".
        messageModel.messageId = message.messageId().toString()
        messageModel.displayStyle = if (message.creatorType() == Message.CreatorType.SYSTEM)
            AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM.getValue()
        else
            AIMMsgDisplayStyle.DISPLAY_STYLE_USER.getValue()
        // A message without a conversation gets an empty cid instead of null.
        messageModel.cid = message.conversation()?.conversationId() ?: ""
        messageModel.createAt = message.createdAt()
        messageModel.receiverCount = message.receiverCount()
        messageModel.unreadCount = message.unReadCount()
        messageModel.sender = UidExModel()
        // Sender uid and tag are read from the wrapped AIMMessage, not from the Message interface.
        val messageDelegate = message as MessageDelegate
        messageModel.sender.uid = messageDelegate.mAIMMessage.sender.uid
        messageModel.sender.tag = messageDelegate.mAIMMessage.senderTag
        // Content conversion runs before the extension is copied, so any keys that toContentModel
        // removes or adds are already reflected when extension() is read on the next line.
        messageModel.content = toContentModel(messageDelegate.messageContent(), message)
        messageModel.extension = messageDelegate.extension()
        return messageModel
    }

    /**
     * Chooses a sub-model from messageContent.type() and sets the matching AIM contentType value.
     * A type with no branch still returns a non-null, empty ContentModel with contentType unset,
     * while a null content or message returns null.
     */
    @JvmStatic
    @Throws(CloneNotSupportedException::class)
    private fun toContentModel(
        messageContent: MessageContent?,
        message: Message?
    ): ContentModel? {
        if (messageContent == null || message == null) {
            return null
        }
        val contentModel = ContentModel()
        when (messageContent.type()) {
            1 -> {
                // The extension is cast to HashMap, so a map of another class throws. The two
                // crypto keys are removed from the message's own map, which is a side effect that
                // outlives this call.
                val ext = message.extension() as HashMap<String, String>
                ext.remove("open_crypto")
                ext.remove("open_crypto_version")
                if (messageContent is StructContentImpl) {
                    val structContent = messageContent
                    val structContentModel = StructContentModel()
                    // Capacity is the source element count, but the result can be shorter because
                    // elements without a type, or of a type other than text or uid, are skipped.
                    structContentModel.elements = ArrayList(structContent.mContent.elements.size)
                    for (element in structContent.mContent.elements) {
                        val elementType = element.elementType ?: continue
                        when (elementType) {
                            AIMMsgStructElementType.ELEMENT_TYPE_TEXT -> {
                                val elementModel = ElementModel()
                                elementModel.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT.getValue()
                                elementModel.text = TextContentModel()
                                elementModel.text.content = element.textContent.text
                                structContentModel.elements.add(elementModel)
                            }
                            AIMMsgStructElementType.ELEMENT_TYPE_UID -> {
                                val elementModel = ElementModel()
                                elementModel.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID.getValue()
                                elementModel.uidElementModel = UidElementModel()
                                elementModel.uidElementModel.defaultNick = element.uidElement.defaultNick
                                elementModel.uidElementModel.prefix = element.uidElement.prefix
                                elementModel.uidElementModel.domain = element.uidElement.uid.domain
                                elementModel.uidElementModel.uid = element.uidElement.uid.uid
                                structContentModel.elements.add(elementModel)
                            }
                            else -> {}
                        }
                    }
                    contentModel.structContent = structContentModel
                    contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_STRUCT.getValue()
                } else {
                    // Type 1 content that is not a StructContentImpl is assumed to be a
                    // TextContent, and any other class throws ClassCastException here.
                    val textContent = messageContent as MessageContent.TextContent
                    val textContentModel = TextContentModel()
                    textContentModel.content = textContent.text()
                    contentModel.text = textContentModel
                    contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()
                }
            }
            2 -> {
                val imageContent = messageContent as MessageContent.ImageContent
                val photoContentModel = PhotoContentModel()
                // The image is carried by a media id derived from its URL, not by the URL itself.
                photoContentModel.mediaId = MediaIdUtil.toMediaId(imageContent.url())
                photoContentModel.picSize = imageContent.size()
                photoContentModel.type = imageContent.picType()
                photoContentModel.orientation = imageContent.getOrientation()
                photoContentModel.extension = imageContent.getExtension()
                photoContentModel.filename = imageContent.filename()
                photoContentModel.fileType = imageContent.fileType()
                val localData = imageContent.getData()
                // Local bytes are copied only when present and non-empty, so the model does not
                // share the array with the content object, and picBytes stays unset otherwise.
                if (localData != null && localData.isNotEmpty()) {
                    photoContentModel.picBytes = localData.copyOf()
                }
                // The size comes from the message, not the image content. The values are written
                // as strings under both naming styles, e.g. a width of 640 gives "640" for both
                // image_width and width.
                val imgSize = MediaIdUtil.getImageSize(message)
                (photoContentModel.extension as HashMap<String, String>).apply {
                    put("image_width", imgSize.width.toString() + "")
                    put("image_height", imgSize.height.toString() + "")
                    put("width", imgSize.width.toString() + "")
                    put("height", imgSize.height.toString() + "")
                }
                // Copies every key of the photo extension, including the four size keys, into the
                // message's own extension map.
                message.extension().putAll(photoContentModel.extension)
                contentModel.photo = photoContentModel
                contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE.getValue()
            }
            102 -> {
                val linkedContent = messageContent as MessageContent.LinkedContent
                val linkContentModel = LinkContentModel()
                linkContentModel.desc = linkedContent.text()
                linkContentModel.extension = linkedContent.extension()
                linkContentModel.picMediaId = MediaIdUtil.toMediaId(linkedContent.picUrl())
                linkContentModel.title = linkedContent.title()
                linkContentModel.url = linkedContent.url()
                linkContentModel.extension = linkedContent.extension()
                contentModel.link = linkContentModel
                contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_LINK.getValue()
            }
            // Both video type values end up as CONTENT_TYPE_VIDEO, matching what
            // normalizeContentType does for the AIM side. Width and height are read from the
            // message, not from the video content.
            103, 202 -> {
                val videoContent = messageContent as MessageContent.VideoContent
                val videoContentModel = VideoContentModel()
                videoContentModel.duration = videoContent.duration()
                videoContentModel.fileName = videoContent.fileName()
                videoContentModel.fileSize = videoContent.size()
                videoContentModel.picMediaId = MediaIdUtil.toMediaId(videoContent.picUrl())
                videoContentModel.videoMediaId = MediaIdUtil.toMediaId(videoContent.url())
                videoContentModel.fileType = videoContent.fileType()
                val videoSize = MediaIdUtil.getVideoSize(message)
                videoContentModel.height = videoSize.height
                videoContentModel.width = videoSize.width
                contentModel.video = videoContentModel
                contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()
            }
            // Type 6003 requires a CustomContentImpl and copies its raw binary data, degrade text,
            // summary and title as-is.
            6003 -> {
                val customContent = messageContent as CustomContentImpl
                val customContentModel = CustomContentModel()
                customContentModel.type = customContent.mContent.type
                customContentModel.data = customContent.mContent.binaryData
                customContentModel.degrade = customContent.mContent.degrade
                customContentModel.summary = customContent.mContent.summary
                customContentModel.title = customContent.mContent.title
                contentModel.custom = customContentModel
                contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()
            }
            // Type 1205 follows the same struct path as type 1 and also removes the crypto keys
            // from the message. Content that is not a struct must be a ReplyMessageContent and is
            // flattened to plain text.
            1205 -> {
                val ext = message.extension() as HashMap<String, String>
                ext.remove("open_crypto")
                ext.remove("open_crypto_version")
                if (messageContent is StructContentImpl) {
                    val structContent = messageContent
                    val structContentModel = StructContentModel()
                    structContentModel.elements = ArrayList(structContent.mContent.elements.size)
                    for (element in structContent.mContent.elements) {
                        val elementType = element.elementType ?: continue
                        when (elementType) {
                            AIMMsgStructElementType.ELEMENT_TYPE_TEXT -> {
                                val elementModel = ElementModel()
                                elementModel.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT.getValue()
                                elementModel.text = TextContentModel()
                                elementModel.text.content = element.textContent.text
                                structContentModel.elements.add(elementModel)
                            }
                            AIMMsgStructElementType.ELEMENT_TYPE_UID -> {
                                val elementModel = ElementModel()
                                elementModel.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID.getValue()
                                elementModel.uidElementModel = UidElementModel()
                                elementModel.uidElementModel.defaultNick = element.uidElement.defaultNick
                                elementModel.uidElementModel.prefix = element.uidElement.prefix
                                elementModel.uidElementModel.domain = element.uidElement.uid.domain
                                elementModel.uidElementModel.uid = element.uidElement.uid.uid
                                structContentModel.elements.add(elementModel)
                            }
                            else -> {}
                        }
                    }
                    contentModel.structContent = structContentModel
                    contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_STRUCT.getValue()
                } else {
                    val replyContent = messageContent as MessageContent.ReplyMessageContent
                    val textContentModel = TextContentModel()
                    textContentModel.content = replyContent.getReplyText()
                    // Mention rewriting runs only when the source message and its extension exist,
                    // but the two JSON strings are read from the reply content's own extension.
                    if (replyContent.getSourceMessage() != null
                        && replyContent.getSourceMessage().extension() != null) {
                        try {
                            // atListJson maps a mention key to display text, and atRoleListJson
                            // maps numeric role ids to names. A parse failure jumps to the catch,
                            // so the text keeps whatever replacements were already made.
                            val atMap: Map<String, String>? = JSON.parseObject(
                                replyContent.extension()["atListJson"],
                                object : TypeReference<Map<String, String>>() {})
                            val tagMap: Map<Long, String>? = JSON.parseObject(
                                replyContent.extension()["atRoleListJson"],
                                object : TypeReference<Map<Long, String>>() {})
                            // Role ids are replaced with names before user mentions, and each call
                            // to replaceAtRoleIdsWithNames is given the whole tagMap.
                            if (tagMap != null && !tagMap.isEmpty()) {
                                for (entry in tagMap.entries) {
                                    // 组id替换为组name
                                    textContentModel.content = AtAdapterUtils.replaceAtRoleIdsWithNames(textContentModel.content, tagMap)
                                }
                            }
                            if (atMap != null && !atMap.isEmpty()) {
                                for (entry in atMap.entries) {

                                    // Case-sensitive replacement of every occurrence, e.g. with
                                    // atMap {"123" to "nickA"}, "hi @123" becomes "hi @nickA".
                                    textContentModel.content = textContentModel.content.replace("@" + entry.key, "@" + entry.value, false)
                                }
                            }
                        } catch (e: Exception) {
                            TraceUtil.logWarnTagged("MessageConverter", "replyt content error:$e")
                        }
                    }

                    // The reply is reported as plain text content, so the model does not mark it
                    // as a reply.
                    contentModel.text = textContentModel
                    contentModel.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()
                }
            }
        }
        // The same ContentModel instance is returned whichever branch ran, with only the fields
        // for that type filled in.
        return contentModel
    }

    /**
     * Only acts for operation 600 and only overwrites avatarMediaId, leaving every other key
     * unchanged; the caller's map is mutated in place.
     */
    @JvmStatic
    fun resetAvatarMediaId(ope: Int, extension: Map<String, String>?) {
        if (ope == 600 || ope == 600) {
            if (extension is MutableMap<*, *>) {
                val map = extension as MutableMap<String, String>
                map["avatarMediaId"] = "" // 清空头像 mediaId
            }
        }
    }
}
