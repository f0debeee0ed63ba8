/*
 * Translates between the IM SDK's AIM message content and the adapter's MessageContent types, and
 * serializes outgoing extension payloads with fastjson. convertContent picks a wrapper class by
 * content type, and for custom content by its numeric subtype. Struct messages may instead become
 * markdown wrappers, depending on the message extension and a config flag read through IMModule.
 * Each build function assembles an object holding a single attachment whose extension map carries
 * the data, and returns its JSON bytes, or null when serialization throws. The object holds no
 * state, so its functions can be called in any order.
 */
package com.alibaba.wukong.im.adapter.message.util

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageResponseParams
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer
import com.alibaba.wukong.im.adapter.R
import com.alibaba.wukong.im.adapter.message.MessageConverter
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl
import com.alibaba.wukong.im.adapter.message.content.CommentContentImp
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl
import com.alibaba.wukong.im.adapter.message.content.InteractiveCardContentImpl
import com.alibaba.wukong.im.adapter.message.content.LinkContentImpl
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.MultiMessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownExContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownIconExContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl
import com.alibaba.wukong.im.adapter.message.`object`.CustomExtensionObject
import com.alibaba.wukong.im.adapter.message.`object`.InteractiveCardContentObject
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject
import com.alibaba.wukong.im.adapter.message.`object`.SourceMessage
import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.context.IMModule

object ContentUtils {

    /**
     * Always returns a non-null MessageContent: content types without their own branch fall
     * through to MessageContentImpl, and custom subtypes without their own branch fall back to
     * CustomContentImpl. displayStyle is used only for struct content, and aimMessage only for its
     * extension and cid.
     */
    fun convertContent(
        content: AIMMsgContent,
        displayStyle: AIMMsgDisplayStyle,
        aimMessage: AIMMessage
    ): MessageContent {
        when (content.contentType) {
            AIMMsgContentType.CONTENT_TYPE_TEXT -> return TextContentImpl(content.textContent)

            AIMMsgContentType.CONTENT_TYPE_IMAGE -> return ImageContentImpl(content.imageContent)

            AIMMsgContentType.CONTENT_TYPE_AUDIO -> return AudioContentImpl(content.audioContent)

            AIMMsgContentType.CONTENT_TYPE_VIDEO -> return VideoContentImpl(content.videoContent)

            AIMMsgContentType.CONTENT_TYPE_GEO -> return GeoContentImpl(content.geoContent)

            AIMMsgContentType.CONTENT_TYPE_CUSTOM -> {
                // The custom subtype number alone chooses the wrapper, and both 300 and 600 map to
                // MultiMessageContentImpl. Any value not listed ends up in the else branch, so a
                // new subtype needs its own branch above else.
                when (content.customContent.type) {
                    300, 600 -> return MultiMessageContentImpl(
                        content.customContent
                    )

                    1205 -> return ReplyContentImpl(
                        content.customContent
                    )

                    2950 -> return InteractiveCardContentImpl(
                        content.customContent
                    )

                    6400 -> return CommentContentImp(content.customContent)
                    1200 -> return RobotMarkdownContentImpl(
                        content.customContent
                    )

                    1201 -> return RobotMarkdownExContentImpl(
                        content.customContent
                    )

                    102 -> return LinkedContentImpl(content.customContent)
                    else -> return CustomContentImpl(content.customContent)
                }
            }
            AIMMsgContentType.CONTENT_TYPE_LINK -> return LinkContentImpl(content.linkContent)

            AIMMsgContentType.CONTENT_TYPE_STRUCT -> {
                // Example: the extension {markdownMsgType=1204} with the config on gives
                // RobotMarkdownIconExContentImpl, built from customContent, the markdownData entry
                // and the conversation cid. A value like "abc" parses to null through toIntOrNull
                // and, like a missing extension or any other number, yields StructContentImpl.
                if (aimMessage.extension != null) {
                    val markdownMsgType =
                        aimMessage.extension["markdownMsgType"]?.toIntOrNull()
                    // Struct messages flagged as markdown type 1204 may be shown as markdown when enabled
                    if (markdownMsgType != null && markdownMsgType == 1204) {
                        // The setting is read again on every conversion, so a changed value
                        // applies to the next message converted.
                        if (isMarkdownConversionEnabled()) {
                            return RobotMarkdownIconExContentImpl(
                                content.customContent,
                                aimMessage.extension["markdownData"],
                                aimMessage.cid
                            )
                        } else {
                            return StructContentImpl(content.structContent, displayStyle)
                        }
                    } else {
                        return StructContentImpl(content.structContent, displayStyle)
                    }
                }
                return StructContentImpl(content.structContent, displayStyle)
            }
            else -> {
                return MessageContentImpl(content)
            }
        }
    }

    /**
     * Returns the config value, which defaults to true when the key is absent, but returns false
     * when no ConfigSettingService is registered with IMModule. Markdown conversion is therefore
     * off unless the service exists.
     */
    private fun isMarkdownConversionEnabled(): Boolean {
        val configService = IMModule.getInstance().getService(ConfigSettingService::class.java)
        return configService?.getBoolean(
            "enable_convert_to_markdown_msg_android",
            true
        ) ?: false
    }

    /**
     * replyContent carries the reply text with role ids and open ids replaced by names, while
     * replyContentNew keeps the raw reply text. A null reply text becomes an empty string in
     * replyContentNew, a null sender nick becomes an empty sourceNick, and null at maps are
     * treated as empty.
     */
    fun buildReplyExtension(params: MessageResponseParams): ByteArray? {
        val map = mutableMapOf<String, String>()

        // Role ids are replaced first, and the result of that replacement is the input to the
        // open-id replacement below.
        val replyText = AtAdapterUtils.replaceAtRoleIdsWithNames(
            params.mReplyText, params.mAtCustomRoleIds ?: emptyMap()
        )
        map["replyContent"] = AtAdapterUtils.replaceAtIdsWithNicks(
            replyText, params.mAtOpenIds ?: emptyMap()
        )
        map["replyContentNew"] = params.mReplyText ?: ""

        map["sourceNick"] = params.mSourceSenderNick ?: ""
        // Everything in this try is best effort. If building sourceMessageModel throws, the
        // exception is swallowed and the two at-list entries below are skipped as well. The
        // extension is still produced with the reply text and sourceNick.
        try {
            // The lambda is invoked at once so the when block yields a single JSON string. For
            // every handled content kind, type is TEXT and text is a preview, while sourceType
            // records the real kind and sourceContent holds the whole source message converted by
            // MessageConverter. Unmatched kinds, or a null source message, leave the SourceMessage
            // at its defaults before it is serialized.
            map["sourceMessageModel"] =
                {
                    val sourceMessageModel = SourceMessage()
                    when (val content = params.mSourceMessage?.messageContent()) {
                        is MessageContent.TextContent -> {
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            sourceMessageModel.text =
                                AtAdapterUtils.getMessageNickText(params.mSourceMessage)
                            sourceMessageModel.sourceType = sourceMessageModel.type
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        is MessageContent.ReplyMessageContent -> {
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            sourceMessageModel.text = AtAdapterUtils.replaceAtIdsWithNicks(
                                AtAdapterUtils.replaceAtRoleIdsWithNames(
                                    content.replyText,
                                    params.mSourceMessage?.atCustomRoleIds() ?: emptyMap()
                                ),
                                params.mSourceMessage?.atOpenIds() ?: emptyMap()
                            )
                            sourceMessageModel.sourceType = sourceMessageModel.type
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        is MessageContent.ImageContent -> {
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            sourceMessageModel.text =
                                ImSdkAdapterInitializer.context.getString(R.string.lst_msg_tip_pic)
                            sourceMessageModel.sourceType =
                                AIMMsgContentType.CONTENT_TYPE_IMAGE.value
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        is MessageContent.VideoContent,
                        is MessageContent.CommonVideoContent -> {
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            sourceMessageModel.text = ImSdkAdapterInitializer.context.getString(
                                R.string.dt_im_lst_msg_tip_common_video
                            )
                            sourceMessageModel.sourceType =
                                AIMMsgContentType.CONTENT_TYPE_VIDEO.value
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        is MessageContent.LinkedContent -> {
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            sourceMessageModel.text =
                                ImSdkAdapterInitializer.context.getString(R.string.lst_msg_tip_link)
                            sourceMessageModel.sourceType =
                                AIMMsgContentType.CONTENT_TYPE_LINK.value
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        is MessageContent.CustomMessageContent -> {
                            // Custom content keeps sourceType CUSTOM. Only subtype 6003 gets the
                            // lst_msg_tip_file string as its preview text; other subtypes leave
                            // text unset.
                            sourceMessageModel.type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                            if (params.mSourceMessage.messageContent().type() == 6003) {
                                sourceMessageModel.text =
                                    ImSdkAdapterInitializer.context.getString(R.string.lst_msg_tip_file)
                            }
                            sourceMessageModel.sourceType =
                                AIMMsgContentType.CONTENT_TYPE_CUSTOM.value
                            sourceMessageModel.sourceContent =
                                JSON.toJSONString(MessageConverter.toMessageModel(params.mSourceMessage))
                        }

                        else -> {
                        }
                    }
                    JSON.toJSONString(sourceMessageModel)
                }()
            // WriteNonStringKeyAsString makes fastjson write every map key as a JSON string, which
            // keeps the at maps valid JSON objects.
            map["atListJson"] = JSON.toJSONString(
                params.mAtOpenIds, SerializerFeature.WriteNonStringKeyAsString
            )
            map["atRoleListJson"] = JSON.toJSONString(
                params.mAtCustomRoleIds, SerializerFeature.WriteNonStringKeyAsString
            )
        } catch (ignored: Exception) {
        }

        // The reply data travels as the extension map of the only attachment, and the returned
        // bytes have that shape.
        val attachment = CustomExtensionObject.AttachmentObject().apply {
            this.extension = map
        }

        val customExtension = CustomExtensionObject().apply {
            this.attachments = mutableListOf(attachment)
        }

        // A serialization failure is reported as null rather than thrown, so callers must handle a
        // null payload.
        return try {
            JSON.toJSONBytes(customExtension)
        } catch (ignored: Exception) {
            return null
        }
    }

    /**
     * Collects the text elements of a struct message in element order, skipping other element
     * types and empty texts. A null element list yields an empty list. Example: elements [text
     * "hi", a non-text element, text ""] give one TextContent for "hi".
     */
    fun getTextContents(
        structContent: AIMMsgStructContent
    ): List<MessageContent.TextContent> {
        val list = mutableListOf<MessageContent.TextContent>()
        structContent.elements?.forEach {
            if (it.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                if (it.textContent.text.isNotEmpty()) {
                    list.add(TextContentImpl(it.textContent))
                }
            }
        }
        return list
    }

    /**
     * Wraps the link fields in one attachment of a LinkContentObject and returns its JSON bytes,
     * or null if serialization throws. Null arguments are stored as null fields.
     */
    fun buildLinkContent(
        url: String?,
        title: String?,
        text: String?,
        mediaId: String?,
        extension: Map<String, String>?
    ): ByteArray? {
        val attachments = mutableListOf<LinkContentObject.AttachmentObject>()
        val attachment = LinkContentObject.AttachmentObject().apply {
            // The caller's map is attached only when it is a MutableMap at runtime. Any other map
            // is dropped, and the field is left null.
            this.extension = if (extension is MutableMap<String, String>) {
                extension
            } else null
            this.url = url
            this.title = title
            this.text = text
            this.mediaid = mediaId
        }
        attachments.add(attachment)

        val linkContent = LinkContentObject().apply {
            this.attachments = attachments
        }

        return try {
            JSON.toJSONBytes(linkContent)
        } catch (ignored: Exception) {
            return null
        }
    }

    /**
     * The fixed keys cardInstanceId, miniAppId and widgetName go into the attachment extension
     * first. The caller's extension is then copied over them, so a caller entry with the same key
     * wins. Example: extension {widgetName=w2} replaces a widgetName argument of w1.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildInteractiveCardContent(
        type: Int?,
        cardInstanceId: Long?,
        miniAppId: String?,
        widgetName: String?,
        extension: Map<String, String>?
    ): ByteArray? {
        // The attachment list is created here, so the safe-call add below always finds a list to
        // add to.
        val card = InteractiveCardContentObject()
        card.attachments = mutableListOf()
        val attachment = InteractiveCardContentObject.AttachmentObject().apply {
            this.extension = hashMapOf()
        }

        val cardExtension = hashMapOf<String, String?>()
        attachment.type = type
        // toString on the nullable Long stores a null id as the text "null", not as a missing
        // entry.
        cardExtension["cardInstanceId"] = cardInstanceId.toString()
        cardExtension["miniAppId"] = miniAppId
        cardExtension["widgetName"] = widgetName

        if (extension != null && extension.isNotEmpty()) {
            cardExtension.putAll(extension)
        }
        // The unchecked cast, allowed by the suppression on the function, assigns the map as it
        // is. Null miniAppId or widgetName values therefore stay in the map as entries.
        attachment.extension = cardExtension as MutableMap<String, String>
        card.attachments?.add(attachment)

        // As with the other builders, a serialization failure returns null instead of propagating.
        return try {
            JSON.toJSONBytes(card)
        } catch (ignored: Exception) {
            return null
        }
    }

}
