/*
 * Adapts an image message content to MessageContent.ImageContent, mostly through direct field
 * reads. Most setters are no-ops: only setMimeType and setUrl change the wrapped object. url()
 * prefers the mediaId and falls back to the local path that setUrl fills, and getAuthUrl returns
 * that same value.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgImageContent
import com.alibaba.wukong.im.MessageContent

class ImageContentImpl(val mContent: AIMMsgImageContent) : MessageContent.ImageContent {

    fun setMimeType(mimeType: String) {
        mContent.mimeType = mimeType
    }

    override fun cloneContent(): MessageContent = this

    override fun type(): Int = AIMMsgContentType.CONTENT_TYPE_IMAGE.value

    override fun fileType(): Int = mContent.fileType.value

    override fun filename(): String = mContent.fileName ?: ""

    override fun getData(): ByteArray = mContent.blurredData

    override fun getHeight(): Int = mContent.height

    override fun getOrientation(): Int = mContent.orientation.value

    override fun getWidth(): Int = mContent.width

    override fun picType(): Int = mContent.type.value

    override fun getAuthUrl(): String = url()

    override fun getExtension(): Map<String, String> = mContent.extension

    /**
     * Mirrors fileType(), and setCarriedDataType below does not change it.
     */
    override fun getCarriedDataType(): Int = fileType()

    override fun setCarriedDataType(dataType: Int) {}

    override fun setData(data: ByteArray?) {}

    override fun setExtension(exts: MutableMap<String, String>?) {}

    override fun setHeight(height: Int) {}

    override fun setWidth(width: Int) {}

    override fun setUrl(url: String) {
        mContent.localPath = url
        mContent.uploadPath = url
    }

    override fun size(): Long = mContent.size

    /**
     * Returns mediaId when it is non-empty, otherwise localPath. For example, after setUrl with a
     * local file and before any mediaId is set, this returns the file path.
     */
    override fun url(): String =
        if (TextUtils.isEmpty(mContent.mediaId)) mContent.localPath else mContent.mediaId

    override fun getAuthCode(): String = ""

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}
}
