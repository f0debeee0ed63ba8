/*
 * Converts media ids into URLs (and URLs back into media ids) and works out the pixel size of
 * image and video messages. toUrl and toAuthUrl return any string that is not a media-id URI
 * unchanged. For a media id, they ask the media service of the current user's IM manager in the
 * AIM engine. If that call throws anything, they log a warning and fall back to
 * MediaIdManager.convertToUrl. The size getters start from the content's own width and height.
 * While a value is still 0, they try a media-specific extension key and then the generic key. When
 * no matching content exists, the result is Size(0, 0).
 */
package com.alibaba.wukong.im.adapter.utils

import android.util.Size

import com.alibaba.android.ark.AIMEngine
import com.alibaba.android.ark.AIMGroupAvatorMediaAuthInfo
import com.alibaba.android.ark.AIMMediaAuthInfo
import com.alibaba.android.ark.AIMMediaAuthScene
import com.alibaba.android.ark.AIMMsgMediaAuthInfo
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent.ImageContent
import com.alibaba.wukong.im.MessageContent.VideoContent
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.base.TraceUtil
import com.alibaba.wukong.im.model.MessageModel
import com.selrovel.protocol.media.MediaIdEncodingException
import com.selrovel.protocol.media.MediaIdManager

object MediaIdUtil {
    private const val TAG = "MediaIdUtil"

    /**
     * Anything thrown inside the try is caught, so a MediaIdEncodingException that reaches the
     * caller comes from isMediaIdUri or from the fallback convertToUrl.
     */
    @Throws(MediaIdEncodingException::class)
    fun toUrl(mediaId: String): String {
        return if (!MediaIdManager.isMediaIdUri(mediaId)) {
            // 非媒体id，直接返回
            mediaId
        } else {
            try {
                // The engine and IM manager are looked up on every call, keyed by the uid from
                // Utils.getUid(), so the URL belongs to whichever user is current at call time.
                val url = AIMEngine.GetAIMEngine().GetIMManager(Utils.getUid()).GetMediaService().TransferMediaIdToUrl(mediaId)
                url
            } catch (ignore: Throwable) {
                TraceUtil.logWarnTagged(TAG, "parse2Url: " + ignore.message)
                MediaIdManager.convertToUrl(mediaId)
            }
        }
    }

    @Throws(MediaIdEncodingException::class)
    fun toAuthUrl(mediaId: String, messageModel: MessageModel?): String {
        return if (!MediaIdManager.isMediaIdUri(mediaId)) {
            // 非媒体id，直接返回
            mediaId
        } else {
            try {
                // Without a message model no auth info can be built, so the plain, non-auth URL is
                // returned.
                if (messageModel != null) {
                    // The auth info uses the MAC_MSG scene, null for its second argument, the
                    // conversation id for the group-avatar part, and the conversation id plus
                    // message id for the message part.
                    val authInfo = AIMMediaAuthInfo(
                        AIMMediaAuthScene.MAC_MSG, null,
                        AIMGroupAvatorMediaAuthInfo(messageModel.cid),
                        AIMMsgMediaAuthInfo(messageModel.cid, messageModel.messageId))

                    val url = AIMEngine.GetAIMEngine().GetIMManager(Utils.getUid()).GetMediaService().TransferMediaIdToAuthUrl(mediaId, authInfo)
                    // A null auth URL falls back to the plain URL from the same service; an
                    // exception from either call lands in the catch below.
                    url ?: AIMEngine.GetAIMEngine().GetIMManager(Utils.getUid()).GetMediaService().TransferMediaIdToUrl(mediaId)
                } else {
                    AIMEngine.GetAIMEngine().GetIMManager(Utils.getUid()).GetMediaService().TransferMediaIdToUrl(mediaId)
                }
            } catch (ignore: Throwable) {
                TraceUtil.logWarnTagged(TAG, "parse2Url: " + ignore.message)
                MediaIdManager.convertToUrl(mediaId)
            }
        }
    }

    /**
     * Unlike the forward conversions, there is no isMediaIdUri check here; every input goes
     * straight to MediaIdManager.
     */
    fun toMediaId(url: String): String {
        return MediaIdManager.transferToMediaIdFromUrl(url)
    }

    /**
     * 新消息的缩略图显示
     */
    fun getImageSize(message: Message?): Size {
        // A null message makes the safe call yield null, which fails the type check, so null input
        // gives Size(0, 0).
        return if (message?.messageContent() is ImageContent) {
            val content= message.messageContent() as ImageContent
            var height = content.height
            if (height == 0) {
                // The media-specific key wins over the generic one: with content height 0, no
                // "image_height" and "height" = "480", the height becomes 480.
                height = message.extension("image_height")?.toInt() ?: 0
            }
            if (height == 0) {
                height = message.extension("height")?.toInt() ?: 0
            }
            var width = content.width
            if (width == 0) {
                width = message.extension("image_width")?.toInt() ?: 0
            }
            if (width == 0) {
                width = message.extension("width")?.toInt() ?: 0
            }
            Size(width, height)
        } else {
            Size(0, 0)
        }
    }

    /**
     * 历史消息的缩略图显示
     */
    fun getImageSize(model: MessageModel?): Size {
        // Messages read from history carry no usable content size here, so only the extension map
        // is consulted; a missing key leaves that side at 0.
        val extension = model?.extension
        return if (extension != null) {
            var height = extension["image_height"]?.toInt() ?: 0
            if (height == 0) {
                height = extension["height"]?.toInt() ?: 0
            }
            var width = extension["image_width"]?.toInt() ?: 0
            if (width == 0) {
                width = extension["width"]?.toInt() ?: 0
            }
            Size(width, height)
        } else {
            Size(0, 0)
        }
    }

    /**
     * The same fallback order as for images, using the "video_height" and "video_width" keys
     * before the generic ones.
     */
    fun getVideoSize(message: Message?): Size {
        return if (message?.messageContent() is VideoContent) {
            val content = message.messageContent() as VideoContent
            var height = content.height
            if (height == 0) {
                height = message.extension("video_height")?.toInt() ?: 0
            }
            if (height == 0) {
                height = message.extension("height")?.toInt() ?: 0
            }
            var width = content.width
            if (width == 0) {
                width = message.extension("video_width")?.toInt() ?: 0
            }
            if (width == 0) {
                width = message.extension("width")?.toInt() ?: 0
            }
            Size(width, height)
        } else {
            Size(0, 0)
        }
    }

    fun getVideoSize(model: MessageModel?): Size {
        // Whether a size is computed depends on the video content being present, not the
        // extension; a null extension just leaves the fallbacks at 0.
        val content = model?.content?.video
        val extension = model?.extension

        return if (content != null) {
            var height = content.height
            if (height == 0) {
                height = extension?.get("video_height")?.toInt() ?: 0
            }
            if (height == 0) {
                height = extension?.get("height")?.toInt() ?: 0
            }
            var width = content.width
            if (width == 0) {
                width = extension?.get("video_width")?.toInt() ?: 0
            }
            if (width == 0) {
                width = extension?.get("width")?.toInt() ?: 0
            }
            Size(width, height)
        } else {
            Size(0, 0)
        }
    }
}
