/*
 * Wraps an AIMMsgVideoContent as a MessageContent.CommonVideoContent. Construction rewrites a
 * common remote url in place. The getters read through to the wrapped object, and picUrl converts
 * a cover media id to a url once, then caches it in coverUrl. The auth and extension fields hold
 * nothing: their getters return empty values and their setters ignore the input.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgVideoContent
import com.alibaba.doraemon.utils.UrlUtil
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.Utils

class VideoContentImpl(val mContent: AIMMsgVideoContent) : MessageContent.CommonVideoContent {
    /**
     * Set by the first picUrl call that finds a coverMediaId and never cleared, so a later change
     * to coverMediaId is not converted.
     */
    private var hasParseCoverUrl = false

    init {
        // 去掉原有查询参数，并追加 bizType=im
        if (UrlUtil.isCommonUrl(mContent.url)) {
            val uri: Uri = Uri.parse(mContent.url)
            // The query and fragment are dropped, leaving scheme, authority and path followed by
            // ?bizType=im. This changes mContent itself.
            mContent.url = uri.scheme + "://" + uri.authority + uri.path + "?bizType=im"
        }
    }

    override fun setPicMimeType(mimeType: String) {
        mContent.coverMimeType = mimeType
    }

    override fun cloneContent(): MessageContent {
        return this
    }

    override fun type(): Int {
        // The returned type switches on Utils.useNewVideoType(), which is read on every call.
        return if (Utils.useNewVideoType()) 202 else 103
    }

    override fun duration(): Long {
        return mContent.duration.toLong()
    }

    override fun getExtension(): Map<String?, String?>? = emptyMap()

    override fun fileName(): String {
        return mContent.fileName ?: ""
    }

    override fun fileType(): String? {
        return mContent.fileType ?: ""
    }

    override fun getHeight(): Int {
        return mContent.height
    }

    override fun getPicHeight(): Int {
        return mContent.getCoverHeight()
    }

    override fun getPicWidth(): Int {
        return mContent.getCoverWidth()
    }

    override fun getWidth(): Int {
        return mContent.width
    }

    override fun picUrl(): String? {
        // Without a coverMediaId the local cover path is used. With one, only the converted
        // coverUrl is used.
        if (TextUtils.isEmpty(mContent.coverMediaId)) {
            mContent.coverLocalPath?.let {
                return mContent.coverLocalPath
            }
        } else {
            // 将mediaId转换为url，只转换一次
            if (!hasParseCoverUrl) {
                val mediaService = AimServiceManager.getMultiConvService().mediaService
                // Falls back to the raw media id when the media service is missing or returns
                // null. This overwrites any coverUrl set by setPicUrl before the first call.
                mContent.coverUrl = mediaService?.TransferMediaIdToUrl(mContent.coverMediaId)
                        ?: mContent.coverMediaId
                hasParseCoverUrl = true
            }

            mContent.coverUrl?.let {
                return mContent.coverUrl
            }
        }
        // Reached when the chosen field is null.
        return ""
    }


    override fun size(): Long {
        return mContent.fileSize
    }

    override fun url(): String {
        // Falls back to localPath when the url is null or empty.
        return if (TextUtils.isEmpty(mContent.url)) mContent.localPath else mContent.url
    }

    override fun bitrate(): Long {
        return 0
    }

    override fun getAuthCode(): String? {
        return ""
    }

    override fun getAuthUrl(): String? {
        return ""
    }

    override fun getPicAuthCode(): String? {
        return ""
    }

    override fun getPicAuthUrl(): String? {
        return ""
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setExtension(ext: MutableMap<String, String>?) {}

    override fun setPicAuthCode(authCode: String) {}

    override fun setPicAuthUrl(picAuthUrl: String) {}

    override fun setPicUrl(picUrl: String) {
        mContent.coverUrl = picUrl
        mContent.coverUploadPath = picUrl
        mContent.coverLocalPath = picUrl
    }

    override fun setUrl(url: String) {
        mContent.url = url
        mContent.uploadPath = url
    }
}
