/*
 * Turns raw inputs such as text, media paths and URLs, extension maps, reply parameters and card
 * parameters into messages. Each builder wraps the matching AIM content object in a content
 * wrapper and hands it to buildMessage, which puts it in the right slot of an AIMMsgContent and
 * creates the AIMMessage through MessageDelegate.create. Overloads chain from short signatures to
 * one full overload per media kind, filling in defaults such as empty auth URLs, zero sizes and
 * empty byte arrays. File and robot markdown messages go through buildCustomMessageContent, which
 * serializes an extension map to JSON bytes. Small helpers turn integer codes and file extensions
 * into the AIM image type, compression and orientation enums.
 */
package com.alibaba.wukong.im.adapter.message

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Size

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgAudioContent
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgGeoContent
import com.alibaba.android.ark.AIMMsgImageCompressType
import com.alibaba.android.ark.AIMMsgImageContent
import com.alibaba.android.ark.AIMMsgImageFileType
import com.alibaba.android.ark.AIMMsgOrientation
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.ark.AIMMsgVideoContent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel
import com.alibaba.wukong.idl.im.models.AttachmentNickModel
import com.alibaba.wukong.idl.im.models.AuthMediaParam
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageResponseParams
import com.alibaba.wukong.im.MessageSendInfo
import com.alibaba.wukong.im.OpenIdExObject
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.constant.CustomType
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl
import com.alibaba.wukong.im.adapter.message.content.InteractiveCardContentImpl
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.MultiMessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils
import com.alibaba.wukong.im.adapter.message.util.ContentUtils
import com.alibaba.wukong.im.adapter.utils.FileUtils
import com.alibaba.wukong.im.base.IMUtils
import com.alibaba.wukong.im.message.MessageBuilderParam

import java.io.File

/**
 * Holds no state of its own. Every result depends only on the arguments plus the current user id,
 * the server clock and, for appendLocalId, the message service from AimServiceManager.
 */
class MessageBuilderImpl: MessageBuilder {
    /**
     * Sets the creator type in place and returns the same instance so calls can be chained. A
     * message that is not a MessageDelegate comes back unchanged.
     */
    override fun appendAttributes(message: Message, creatorType: Message.CreatorType): Message {
        if (message is MessageDelegate) {
            message.createType = creatorType
        }
        return message
    }

    /**
     * Copies only the XPN info out of the send info. A null info, or a message that is not a
     * MessageDelegate, leaves the message as it was.
     */
    override fun appendAttributes(message: Message, info: MessageSendInfo?): Message {
        if (message is MessageDelegate && null != info) {
            message.xpnInfo = info.xpnInfo
        }
        return message
    }

    override fun buildRobotMarkdownIconMessage(
        text: String?,
        title: String?,
        extension: Map<String, String>?,
        authMediaParamMap: Map<String, AuthMediaParam>?
    ): Message {
        return MessageDelegate.create()
    }

    /**
     * Replaces any XPN info already on the message with the given object, rather than merging it.
     */
    override fun appendAttributes(message: Message, xpnInfo: XPNInfo): Message {
        if (message is MessageDelegate) {
            message.xpnInfo = xpnInfo
        }
        return message
    }

    /**
     * Changes only the template id. If the message already has an XPNInfo, its other fields keep
     * their values. If it has none, a fresh XPNInfo is created first.
     */
    override fun appendAttributes(message: Message, templateId: Int): Message {
        if (message is MessageDelegate) {
            if (null == message.xpnInfo) {
                message.xpnInfo = XPNInfo()
            }

            // The non-null assertion relies on the check just above having created an XPNInfo when
            // none was present.
            message.xpnInfo!!.templateId = templateId
        }

        return message
    }

    override fun appendAttributes(message: Message, tag: Long, extension: Map<String, String>?): Message {
        // Merges into the message's own extension map. Keys that already exist are overwritten by
        // the given values. A null extension argument, or a null extension() on the message, means
        // nothing is merged.
        extension?.let { message.extension()?.putAll(it) }
        return message
    }

    override fun appendLocalExtra(message: Message, localExtra: MutableMap<String, String>?) {
        // When localExtra is non-null the message must be a MessageDelegate, otherwise the cast
        // throws ClassCastException. A null localExtra returns before any cast.
        localExtra?.let {
            (message as MessageDelegate).localExtras().putAll(it)
        }
    }

    /**
     * Starts the audio chain with a zero duration and no volume samples. It ends in the
     * four-argument overload below.
     */
    override fun buildAudioMessage(audioPath: String): Message {
        return buildAudioMessage(audioPath, 0, emptyList())
    }

    override fun buildAudioMessage(audioPath: String, isFileStream: Boolean): Message {
        return buildAudioMessage(audioPath)
    }

    /**
     * Passes an empty auth media id and goes on to the overload that builds the content.
     */
    override fun buildAudioMessage(audioPath: String, duration: Long, volumns: List<Int>?): Message {
        return buildAudioMessage(audioPath, "", duration, volumns)
    }

    /**
     * The mime type and the audio type are both derived from audioPath, and the duration is stored
     * as given. The result goes through buildMessage, so it comes back as an audio-typed message.
     */
    override fun buildAudioMessage(audioPath: String, authMediaId: String?, duration: Long, volumns: List<Int>?): Message {
        return buildMessage(AudioContentImpl(AIMMsgAudioContent(audioPath, null,
                FileUtils.getMimeType(audioPath), null, null, null, Utils.getAudioType(audioPath), duration)))
    }

    /**
     * Builds only the content and does not wrap it in a message, unlike buildCommonVideoMessage.
     * The file type stored is the one FileUtils.getFileType derives from the video URL.
     */
    override fun buildCommonVideoContent(videoLocalUrl: String, size: Long, title: String?, fileType: String?, duration: Long,
                                         width: Int, height: Int, picUrl: String?): MessageContent.CommonVideoContent {
        // The cover's image type comes from picUrl's extension through resolveImageFileType, so a
        // null or extensionless picUrl gives IMAGE_FILE_TYPE_JPG. Both mime types are computed
        // from the URLs, not from any argument.
        val content = AIMMsgVideoContent(videoLocalUrl, null,
                FileUtils.getMimeType(videoLocalUrl), null, null, picUrl, null, null, null,
                resolveImageFileType(picUrl), FileUtils.getMimeType(picUrl), title, FileUtils.getFileType(videoLocalUrl),
                size, duration, height, width, width, height)
        return VideoContentImpl(content)
    }

    override fun buildCommonVideoMessage(videoLocalUrl: String, size: Long, title: String?, fileType: String?, duration: Long,
                                         width: Int, height: Int, picUrl: String?): Message {
        // Adds an empty originalFilePath and moves one step toward the full eleven-argument
        // overload.
        return buildCommonVideoMessage(videoLocalUrl, size, title, fileType, duration, width, height, picUrl, "")
    }

    override fun buildCommonVideoMessage(videoLocalUrl: String, size: Long, title: String?, fileType: String?, duration: Long,
                                         width: Int, height: Int, picUrl: String?, originalFilePath: String?): Message {
        // Fills both videoAuthUrl and picAuthUrl with empty strings before reaching the full
        // overload.
        return buildCommonVideoMessage(videoLocalUrl, "", size, title, fileType, duration, width, height, picUrl, "", originalFilePath)
    }

    override fun buildCommonVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?, fileType: String?,
                                         duration: Long, width: Int, height: Int, picUrl: String?, picAuthUrl: String?): Message {
        // Adds an empty originalFilePath. The chain of common video overloads ends at the next
        // method.
        return buildCommonVideoMessage(videoUrl, videoAuthUrl, size, title, fileType, duration, width, height, picUrl, picAuthUrl, "")
    }

    override fun buildCommonVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?, fileType: String?,
                                         duration: Long, width: Int, height: Int, picUrl: String?, picAuthUrl: String?,
                                         originalFilePath: String?): Message {
        // Same construction as buildCommonVideoContent, but videoAuthUrl and picAuthUrl are passed
        // through. Example: picUrl "cover.PNG" is lowercased to "png" and gives
        // IMAGE_FILE_TYPE_PNG.
        val content = AIMMsgVideoContent(videoUrl, videoAuthUrl,
                FileUtils.getMimeType(videoUrl), null, null, picUrl, picAuthUrl, null, null,
                resolveImageFileType(picUrl), FileUtils.getMimeType(picUrl), title, FileUtils.getFileType(videoUrl),
                size, duration, height, width, width, height)
        return buildMessage(VideoContentImpl(content))
    }

    /** The message carries the first custom content, as buildMessage does a multi content's first. */
    override fun buildCustomMessage(contentType: Int, customContents: List<MessageContent.CustomMessageContent>): Message {
        return buildMessage(customContents.first())
    }

    /**
     * Delegates with a null authMediaParamMap.
     */
    override fun buildCustomMessageContent(contentType: Int, customType: Int, url: String?, size: Long, extension: MutableMap<String, String>?): MessageContent.CustomMessageContent {
        return buildCustomMessageContent(contentType, customType, url, size, extension, null)
    }

    override fun buildCustomMessageContent(contentType: Int, customType: Int, url: String?, size: Long, extension: MutableMap<String, String>?, authMediaParamMap: MutableMap<String, AuthMediaParam>?): MessageContent.CustomMessageContent {
        //放在attachments数组中，序列化提前
        val contentJsonObject = JSONObject()
        // The JSON object is empty when extension is null, so the bytes are "{}". Example:
        // extension {"k":"v"} serializes to {"attachments":[{"extension":{"k":"v"}}]}.
        extension?.let {
            val attachmentJsonObj = JSONObject()
            // The map is wrapped in a single-element attachments list. A reader has to look at
            // attachments[0].extension to find these keys.
            attachmentJsonObj["extension"] = extension
            contentJsonObject["attachments"] = listOf(attachmentJsonObj)
        }

        // Runs after the map has been placed in the JSON object but before toString. The
        // serialized bytes therefore show the map as it stands after this call.
        MessageConverter.resetAvatarMediaId(customType, extension)
        // Kotlin's toByteArray encodes the string as UTF-8. The customType argument becomes the
        // content's type.
        val content = AIMMsgCustomContent(customType, contentJsonObject.toString().toByteArray(), null, null, null)

        return CustomContentImpl(content)
    }

    override fun buildCustomMessageContent(
        subCustomType: Int,
        customType: Int,
        customData: String?,
        customSize: Long,
        extension: Map<String, String>?,
        authMediaParamMap: Map<String, AuthMediaParam>?,
        nickMap: Map<String, AttachmentNickModel>?,
        enhancedExtension: Map<String, AttachmentExtensionModel>?,
        extraContent: ByteArray?,
        dataType: Int,
        isEncrypted: Boolean
    ): MessageContent.CustomMessageContent {
        TODO("Not yet implemented")
    }

    /**
     * Unlike buildImageMessage, this builds only the content and does no file probe. Width and
     * height are stored exactly as given, and the mime type comes from the file name, not from the
     * URL.
     */
    override fun buildImageContent(mediaUrl: String?, picSize: Long, fileNmae: String?, picType: Int, fileType: Int,
                                   data: ByteArray?, orientation: Int, extension: Map<String, String>?, carriedDataType: Int,
                                   width: Int, height: Int): MessageContent.ImageContent {
        // picSize is narrowed with toInt, so a size above Int.MAX_VALUE wraps. For example,
        // 3000000000 becomes -1294967296. The extension is copied into a new HashMap, so later
        // changes to the caller's map do not reach the content. A null or empty extension gives a
        // fresh empty map.
        val content = AIMMsgImageContent(mediaUrl, null,
                FileUtils.getMimeType(fileNmae), null, null, data, null, fileNmae,
                height, width, picSize.toInt(), compressTypeFromCode(picType),
                imageFileTypeFromCode(fileType), orientationFromCode(orientation),
                if (extension == null || extension.isEmpty()) HashMap() else HashMap(extension))
        return ImageContentImpl(content)
    }

    override fun buildEncryptAudioMessage(url: String, size: Long, fileName: String?, fileType: String?, duration: Long, volumns: List<Int>?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptCommonVideoMessage(url: String, size: Long, fileName: String?, fileType: String?, duration: Long, width: Int, height: Int, picUrl: String?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(picType: Int, orientation: Int, width: Int, height: Int, thumbId: String, encryptContentMap: MutableMap<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(picType: Int, orientation: Int, width: Int, height: Int, encryptContentMap: MutableMap<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(url: String, size: Long, fileName: String?, fileType: String?, picType: Int, width: Int, height: Int, orientation: Int): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(url: String, size: Long, fileName: String?, fileType: String?, picType: Int, width: Int, height: Int, orientation: Int, thumbId: String?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(url: String, size: Long, fileName: String?, fileType: String?, picType: Int, width: Int, height: Int, orientation: Int, thumbId: String?, carriedType: Int, carriedData: ByteArray?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptImageMessage(url: String, size: Long, fileName: String?, fileType: String?, picType: Int, width: Int, height: Int, orientation: Int, thumbId: String?, carriedType: Int, carriedData: ByteArray?, thumbSize: Long, thumbName: String?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptMessage(message: Message, encryptContentMap: MutableMap<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptMessage(messageType: Int, encryptContentMap: MutableMap<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildEncryptMessageContent(message: Message, encryptContentMap: MutableMap<String, String>?): MessageContent {
        return MessageContentImpl(AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_UNKNOW, null,
                null, null, null, null, null, null, null))
    }

    override fun buildEncryptVideoMessage(url: String, size: Long, fileName: String?, fileType: String?, duration: Long, width: Int, height: Int, picUrl: String?, bitrate: Int): Message {
        return MessageDelegate.create()
    }

    /**
     * A space file: custom type 6003 whose attachment carries the keys that FileMessageBuilderPlugin
     * gives a local file, with fileUrl (the file's dentry id) under dentryId.
     */
    override fun buildFileMessage(fileUrl: String, fileSize: Long, fileName: String?, fileType: String?): Message {
        val extension = hashMapOf("dentryId" to fileUrl, "fileName" to (fileName ?: ""),
                "fileType" to (fileType ?: ""), "fileSize" to fileSize.toString())
        // Uses 6003 as both contentType and customType and passes a null URL. The extension ends
        // up under attachments[0].extension in the JSON bytes, and buildMessage files the content
        // as CONTENT_TYPE_CUSTOM.
        return buildMessage(buildCustomMessageContent(CustomType.type6003, CustomType.type6003, null, fileSize, extension))
    }

    override fun buildGeoMessage(picUrl: String, latitude: Double, longitude: Double, locationName: String?): Message {
        // picUrl fills two arguments and also supplies the mime type. The image file type is
        // UNKNOWN and both dimensions are 0, so no size is read for a location preview.
        return buildMessage(GeoContentImpl(AIMMsgGeoContent(null, picUrl, FileUtils.getMimeType(picUrl),
                picUrl, null, AIMMsgImageFileType.IMAGE_FILE_TYPE_UNKNOWN, 0, 0, latitude, longitude, locationName)))
    }

    /**
     * Shortest image overload. It ends in the full overload with picSize 0, picType 0
     * (compressed), orientation 0 (unknown), fileType 0 and empty data. Example: "/x/a.png" gets
     * its type from the path, which gives IMAGE_FILE_TYPE_PNG.
     */
    override fun buildImageMessage(picPath: String, filename: String?): Message {
        return buildImageMessage(picPath, filename, 0, 0)
    }

    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int): Message {
        return buildImageMessage(picPath, filename, picSize, picType, 0)
    }

    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int, orientation: Int): Message {
        return buildImageMessage(picPath, filename, picSize, picType, orientation, emptyMap<String, String>())
    }

    /**
     * Goes on with an empty auth media id and an empty extension map. The path, file name, size,
     * type and orientation are passed along unchanged.
     */
    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int, orientation: Int, originalFilePath: String?): Message {
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, emptyMap(), originalFilePath)
    }

    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int, orientation: Int, extension: Map<String, String>?): Message {
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, extension, "")
    }

    /**
     * fileType 0 tells the full overload to resolve the image type from picPath's extension. An
     * empty byte array stands in for the payload.
     */
    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int, orientation: Int, extension: Map<String, String>?, originalFilePath: String?): Message {
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, 0, ByteArray(0), extension, originalFilePath)
    }

    override fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long, picType: Int,
                                   orientation: Int, fileType: Int, fileData: ByteArray?, extension: Map<String, String>?): Message {
        // Mime type and dimensions are still taken from picPath in the full overload; only the
        // type code, payload bytes and extension are forwarded from here.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, fileType, fileData, extension, "")
    }

    /**
     * The full image overload. It probes the file for its dimensions, takes the mime type from the
     * path, then builds the content and wraps it through buildMessage.
     */
    override fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long, picType: Int, orientation: Int, fileType: Int, fileData: ByteArray?, extension: Map<String, String>?, originalFilePath: String?): Message {
        // The file is opened directly at picPath. A remote URL or a missing file yields no real
        // dimensions.
        val size = readImageSize(File(picPath))
        val fileExtension = FileUtils.getMimeType(picPath)
        // fileType 0 means the type has to be taken from the path
        val imageFileType = if (fileType == 0) resolveImageFileType(picPath) else imageFileTypeFromCode(fileType)
        // When readImageSize returned null, both dimensions fall back to 0. picSize is narrowed to
        // Int here, just as in buildImageContent.
        val content = AIMMsgImageContent(picPath, null,
                fileExtension, null, null, fileData, null, filename,
                size?.height ?: 0, size?.width ?: 0, picSize.toInt(), compressTypeFromCode(picType),
                imageFileType, orientationFromCode(orientation),
                if (extension == null || extension.isEmpty()) HashMap() else HashMap(extension))
        return buildMessage(ImageContentImpl(content))
    }

    /**
     * Reads only the image header, so width and height are found without decoding pixels. The
     * result is null only when the file is null or decoding throws.
     */
    private fun readImageSize(file: File?): Size? {
        var size : Size? = null
        if (file != null) {
            try {
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and
                // allocates no bitmap.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                // When BitmapFactory cannot read the file it sets outWidth and outHeight to -1. In
                // that case the result is Size(-1, -1), not null.
                size = Size(options.outWidth, options.outHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return size
    }

    /**
     * Uses an empty auth media id, fileType 0 and an empty payload, and passes the extension as
     * given.
     */
    override fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long, picType: Int, orientation: Int, extension: Map<String, String>?): Message {
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, 0, ByteArray(0), extension, "")
    }

    override fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long, picType: Int, orientation: Int, extension: Map<String, String>?, originalFilePath: String?): Message {
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, 0, ByteArray(0), extension, originalFilePath)
    }

    override fun buildLinkedMessage(url: String, title: String?, text: String?, picUrl: String?): Message {
        return buildLinkedMessage(url, title, text, picUrl, null)
    }

    /**
     * Builds custom-typed content with type 102, whose bytes come from
     * ContentUtils.buildLinkContent. buildMessage dispatches on the LinkedContentImpl wrapper
     * class.
     */
    override fun buildLinkedMessage(url: String, title: String?, text: String?, picUrl: String?, extension: MutableMap<String, String>?): Message {
        return buildMessage(LinkedContentImpl(AIMMsgCustomContent(102, ContentUtils.buildLinkContent(url, title, text, picUrl, extension), null, null, null)))
    }

    override fun buildLinkedNonMenuMessage(url: String, title: String?, text: String?, picUrl: String?): Message {
        return MessageDelegate.create()
    }

    override fun buildLinkedNonMenuMessage(url: String, title: String?, text: String?, picUrl: String?, extension: MutableMap<String, String>?): Message {
        return MessageDelegate.create()
    }

    /**
     * Central step for every content-to-message path in this class. It chooses the AIMMsgContent
     * slot by the wrapper's runtime class, then creates the AIMMessage.
     */
    override fun buildMessage(messageContent: MessageContent): Message {
        // The first matching branch wins. A multi content carries only its first element, which
        // must be a CustomContentImpl: an empty list throws IndexOutOfBoundsException and any
        // other first element throws ClassCastException. An unmatched class yields null content,
        // and a message is still created.
        val content: AIMMsgContent? = when(messageContent) {
            is TextContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_TEXT,
                    messageContent.mContent, null, null, null , null, null, null, null)
            is ImageContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_IMAGE,
                    null, messageContent.mContent, null, null , null, null, null, null)
            is AudioContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_AUDIO, null,
                    null, messageContent.mContent, null, null, null, null, null)
            is VideoContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_VIDEO, null,
                    null, null, messageContent.mContent, null, null, null, null)
            is CustomContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM, null,
                    null, null, null, null, messageContent.mContent, null, null)
            is StructContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_STRUCT, null,
                    null, null, null, null, null, messageContent.mContent, null)
            is GeoContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_GEO, null,
                    null, null, null, messageContent.mContent, null, null, null)
            is MultiMessageContentImpl -> AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM, null,
                    null, null, null, null, (messageContent.contents()[0] as CustomContentImpl).mContent, null, null)
            else -> null
        }

        // The sender is the current user and the creation time is the server clock at build time.
        // The status is already SENT_SUCCESS and the display style is USER. No local id is set
        // here; appendLocalId supplies one.
        return MessageDelegate.create(AIMMessage(
                null,
                null,
                null,
                Utils.getCurrentUserId(),
                0,
                IMUtils.getServerTimeMillis(),
                0,
                0,
                null,
                false,
                null,
                null,
                null,
                content,
                AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS,
                false,
                false,
                false,
                true,
                null,
                AIMMsgDisplayStyle.DISPLAY_STYLE_USER,
                null
        ))
    }

    override fun buildReplyMessage(params: MessageResponseParams): Message {
        // Uses custom type 1205, with bytes from ContentUtils.buildReplyExtension for the given
        // parameters.
        return buildMessage(ReplyContentImpl(AIMMsgCustomContent(1205, ContentUtils.buildReplyExtension(params), null, null, null)))
    }

    override fun buildRichTextMessage(desc: String?, payload: String?, atOpenIds: Map<Long, String>?, images: List<MessageContent.RichTextMessageContent.ImageModel>?, extra: Map<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildRobotMarkdownExMessage(text: String?, title: String?, btnOrientation: String?, btnDesList: List<MessageContent.RobotMarkdownExContent.BtnDes>?, hideAvatar: String?, singleTitle: String?, singleBtnUrl: String?, extension: Map<String, String>?): Message {
        // Delegates with a null authMediaParamMap.
        return buildRobotMarkdownExMessage(text, title, btnOrientation, btnDesList, hideAvatar, singleTitle, singleBtnUrl, extension, null)
    }

    /** Custom type 1201 with the extension keys that RobotMarkdownExContentImpl reads back; null values are left out. */
    override fun buildRobotMarkdownExMessage(text: String?, title: String?, btnOrientation: String?, btnDesList: List<MessageContent.RobotMarkdownExContent.BtnDes>?, hideAvatar: String?, singleTitle: String?, singleBtnUrl: String?, extension: Map<String, String>?, authMediaParamMap: Map<String, AuthMediaParam>?): Message {
        // Copies the caller's extension so the robot keys are added without changing the caller's
        // map.
        val ext = HashMap(extension ?: emptyMap())
        // Null arguments are skipped, so a key already present in extension survives them.
        // Example: extension {"title":"A"} with title null keeps "A", while title "B" replaces it.
        // The button list is stored as fastjson's JSON string; a null list adds no btn_json key.
        mapOf("markdown" to text, "title" to title, "btn_orientation" to btnOrientation,
                "btn_json" to btnDesList?.let { JSON.toJSONString(it) }, "hide_avatar" to hideAvatar,
                "single_title" to singleTitle, "single_url" to singleBtnUrl).forEach { (key, value) -> value?.let { ext[key] = it } }
        // Goes through the JSON attachments path with 1201 as both types and a zero size.
        return buildMessage(buildCustomMessageContent(1201, 1201, null, 0, ext))
    }

    override fun buildRobotMarkdownIconExMessage(text: String?, title: String?, extension: Map<String, String>?, nickMap: Map<String, AttachmentNickModel>?, enhancedExtension: Map<String, AttachmentExtensionModel>?): Message {
        return MessageDelegate.create()
    }

    override fun buildRobotMarkdownMessage(text: String?, title: String?): Message {
        return MessageDelegate.create()
    }

    override fun buildRobotMarkdownMessage(text: String?, title: String?, extension: Map<String, String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildRobotMarkdownMessage(text: String?, title: String?, extension: Map<String, String>?, authMediaParamMap: Map<String, AuthMediaParam>?): Message {
        return MessageDelegate.create()
    }

    override fun buildTextMessage(text: String): Message {
        // Stamps the message with the server clock at call time.
        return buildTextMessage(text, IMUtils.getServerTimeMillis())
    }

    override fun buildTextMessage(text: String, createAt: Long): Message {
        // buildMessage has already set a creation time. It is overwritten just below with
        // createAt.
        val message = buildMessage(TextContentImpl(AIMMsgTextContent(text, null, null)))

        if (message is MessageDelegate) {
            // Overwriting here lets callers backdate a message or set its time explicitly.
            message.mAIMMessage.createdAt = createAt
        }

        return message
    }

    override fun buildTextMessage(mid: String, senderId: Long, createAt: Long, content: String): Message {
        // Only content and createAt reach the builder.
        return buildTextMessage(content, createAt)
    }

    override fun buildTextMessage(text: String?, templateId: String, templateData: List<String>?): Message {
        return MessageDelegate.create()
    }

    override fun buildTextMessage(text: String, atOpenIds: Map<Long, String>?): Message {
        // A null or empty mention map gives a plain text message. Any entry at all switches to a
        // struct message with mention elements.
        if (null == atOpenIds || atOpenIds.isEmpty()) {
            return buildTextMessage(text)
        }

        return buildAtTextMessage(text, atOpenIds)
    }

    /**
     * Unpacks the text and the mention map from the parameter object and takes the same branch as
     * the overload above.
     */
    override fun buildTextMessage(params: MessageBuilderParam): Message {
        return buildTextMessage(params.text, params.atOpenIds)
    }

    override fun buildVideoMessage(videoUrl: String, size: Long, title: String?, duration: Long, width: Int, height: Int, fileType: String?, bitrate: Long, picUrl: String?): Message {
        // Adds a null originalFilePath.
        return buildVideoMessage(videoUrl, size, title, duration, width, height, fileType, bitrate, picUrl, null)
    }

    override fun buildVideoMessage(videoUrl: String, size: Long, title: String?, duration: Long, width: Int, height: Int, fileType: String?, bitrate: Long, picUrl: String?, originalFilePath: String?): Message {
        return buildVideoMessage(videoUrl, null, size, title, duration, width, height, fileType, bitrate, picUrl, null)
    }

    override fun buildVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?, duration: Long,
                                   width: Int, height: Int, fileType: String?, bitrate: Long, picUrl: String?, picAuthUrl: String?): Message {
        // Adds a null originalFilePath. The video overloads end in the twelve-argument version.
        return buildVideoMessage(videoUrl, videoAuthUrl, size, title, duration, width, height, fileType, bitrate,
                picUrl, picAuthUrl, null)
    }

    override fun buildVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?, duration: Long,
                                   width: Int, height: Int, fileType: String?, bitrate: Long, picUrl: String?, picAuthUrl: String?, originalFilePath: String?): Message {
        // Unlike buildCommonVideoMessage, the stored file type is the fileType argument, not a
        // value derived from the URL. The cover's image type and mime type still come from picUrl.
        val content = AIMMsgVideoContent(videoUrl, videoAuthUrl,
                FileUtils.getMimeType(videoUrl), null, null, picUrl, picAuthUrl, null, null,
                resolveImageFileType(picUrl), FileUtils.getMimeType(picUrl), title, fileType,
                size, duration, height, width, width, height)
        return buildMessage(VideoContentImpl(content))
    }

    /**
     * Call this after building a message that needs a local id. buildMessage creates messages
     * without one.
     */
    override fun appendLocalId(message: Message) {
        if (message is MessageDelegate) {
            val service = AimServiceManager.instance.msgService
            // If the message service is not available, localid is set to null, which replaces any
            // earlier value. The generated number is stored as its decimal string.
            message.mAIMMessage.localid = service?.GenerateMsgLocalId()?.toString()
        }
    }

    /**
     * Maps a path's extension to an image type and defaults to JPG. Examples: "a.WEBP" gives WEBP,
     * "a.bmp" gives JPG, and null or "" gives JPG.
     */
    fun resolveImageFileType(path: String?): AIMMsgImageFileType {
        if (TextUtils.isEmpty(path)) {
            return AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
        }

        // Without a dot, lastIndexOf returns -1 and the whole path, lowercased, is taken as the
        // extension. It then matches nothing and stays JPG.
        val extension = path?.substring(path.lastIndexOf(".") + 1)?.lowercase()
        // Reached when the path ends with a dot, which leaves an empty extension.
        if (TextUtils.isEmpty(extension)) {
            return AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
        }

        var imageType: AIMMsgImageFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG

        when (extension) {
            "jpg" -> imageType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            "jpeg" -> imageType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            "png" -> imageType = AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG
            "gif" -> imageType = AIMMsgImageFileType.IMAGE_FILE_TYPE_GIF
            "webp" -> imageType = AIMMsgImageFileType.IMAGE_FILE_TYPE_WEBP
        }

        return imageType
    }

    /**
     * Codes 1 to 4 map to WEBP, PNG, JPG and GIF, and every other code maps to UNKNOWN. The full
     * image overload never calls this with 0, because it resolves the type from the path in that
     * case.
     */
    fun imageFileTypeFromCode(code: Int): AIMMsgImageFileType {
        return when(code) {
            1 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_WEBP
            2 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG
            3 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            4 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_GIF
            else -> AIMMsgImageFileType.IMAGE_FILE_TYPE_UNKNOWN
        }
    }

    /**
     * 0 means compressed and 1 means original; other codes map to UNKNOWN. The image overloads
     * without a picType pass 0, so they send compressed images.
     */
    fun compressTypeFromCode(code: Int): AIMMsgImageCompressType {
        return when(code) {
            0 -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_COMPRESS
            1 -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_ORIGINAL
            else -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_UNKNOWN
        }
    }

    /**
     * Only codes 1 to 8 have a named orientation. The default 0 used by the shorter image
     * overloads maps to ORIENTATION_UNKNOWN.
     */
    fun orientationFromCode(code: Int): AIMMsgOrientation {
        return when(code) {
            1 -> AIMMsgOrientation.ORIENTATION_NORMAL
            2 -> AIMMsgOrientation.ORIENTATION_FLIP_HORIZONTAL
            3 -> AIMMsgOrientation.ORIENTATION_ROTATE_180
            4 -> AIMMsgOrientation.ORIENTATION_FLIP_VERTICAL
            5 -> AIMMsgOrientation.ORIENTATION_TRANSPOSE
            6 -> AIMMsgOrientation.ORIENTATION_ROTATE_90
            7 -> AIMMsgOrientation.ORIENTATION_TRANSVERSE
            8 -> AIMMsgOrientation.ORIENTATION_ROTATE_270
            else -> AIMMsgOrientation.ORIENTATION_UNKNOWN
        }
    }

    fun isLocalFileUrl(url : String) : Boolean {
        var ret = false
        if (!TextUtils.isEmpty(url) && (url.lowercase().startsWith("file:") || url.lowercase().startsWith("/"))){
            ret = true
        }
        return ret
    }

    /**
     * Builds a struct message whose elements encode the text together with the mentioned open ids.
     */
    private fun buildAtTextMessage(text: String, atOpenIds: Map<Long, String>): Message {
        // Falls back to plain text when the map is empty. It calls the one-argument overload, so
        // control does not return to the mention branch.
        if (atOpenIds.isEmpty()) {
            return buildTextMessage(text)
        }

        val structContent = AIMMsgStructContent()
        // The element list is copied into an ArrayList, so later changes to the list returned by
        // buildAtOpenIdElements do not reach the content.
        structContent.elements = ArrayList(AtAdapterUtils.buildAtOpenIdElements(text, atOpenIds) ?: emptyList())
        // The struct content is given the SYSTEM display style. buildMessage maps it to
        // CONTENT_TYPE_STRUCT, and the AIMMessage itself keeps the USER display style.
        return buildMessage(StructContentImpl(structContent, AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM))
    }

    override fun buildInteractiveCardMessage(type: Int, cardId: Long, appId: String?, widgetName: String?, extension: MutableMap<String, String>?): Message {
        // Uses custom type 2950, with bytes from ContentUtils.buildInteractiveCardContent for the
        // card id, app id, widget name and extension.
        return buildMessage(InteractiveCardContentImpl(AIMMsgCustomContent(2950, ContentUtils.buildInteractiveCardContent(type, cardId, appId, widgetName, extension), null, null, null)))
    }

    /**
     * Returns the message exactly as it was passed in, so a chained call keeps the same instance
     * with no mention data added.
     */
    override fun appendAtOpenIdExList(message: Message, list: List<OpenIdExObject>): Message {
        return message
    }

    override fun appendAtOpenIdInfo(message: Message, atUidMap: Map<Long, String>): Message {
        return message
    }

    override fun appendAtRoleIdInfo(message: Message, atRoleIds: Map<Long, String>?): Message {
        return message
    }

    override fun appendSenderName(message: Message, name: String): Message {
        return message
    }

    /**
     * Returns null for every input, so callers must be ready for a missing card content.
     */
    override fun buildDingCardContent(bizType: String?, msgType: String?, senderId: String?, content: String?, location: String?, startTime: Long, endTime: Long, dingId: Long, dingCardVersion: String?, subBizType: String?, executorUids: List<Long>?, dingAttachmentsStr: String?, repeatRule: String?, remark: String?): MessageContent.DingCardContent? {
        return null
    }

    override fun buildDingCardContent(extension: Map<String, String>?): MessageContent.DingCardContent? {
        return null
    }

    override fun buildEncryptCommonVideoContent(videoLocalUrl: String, size: Long, title: String?, fileType: String?, duration: Long, width: Int, height: Int, picUrl: String?): MessageContent.EncryptCommonVideoContent? {
        return null
    }

    override fun buildEncryptImageContent(content: MessageContent, width: Int, height: Int, encryptContentMap: MutableMap<String, String>?): MessageContent.EncryptImageContent? {
        return null
    }

    override fun buildMultiContent(contentType: Int, customContents: List<MessageContent>?): MessageContent.MultiMessageContent? {
        return null
    }

    override fun buildVideoContent(videoLocalUrl: String?, size: Long, title: String?, fileType: String?, duration: Long, width: Int, height: Int, picUrl: String?, bitrate: Long): MessageContent.VideoContent? {
        return null
    }

    /**
     * Returns the given message unchanged, with its original content still in place.
     */
    override fun setContent(message: Message, messageContent: MessageContent): Message {
        return message
    }

    override fun setCreateAt(message: Message, createAt: Long): Message {
        return message
    }

    override fun setEncryptStatusV2(message: Message, status: Int): Message {
        return message
    }

    override fun setMessageExcludeReceivers(message: Message, excludeReceiverUids: List<Long>): Message {
        return message
    }

    override fun setMessageReceivers(message: Message, receiverUids: List<Long>): Message {
        return message
    }
}
