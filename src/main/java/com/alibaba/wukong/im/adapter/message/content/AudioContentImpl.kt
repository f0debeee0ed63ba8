/*
 * Adapts an audio message content to MessageContent.AudioContent by reading the wrapped object's
 * fields directly. getOpusData and getData return the same binary data. Volume levels and
 * extension are always empty, and the auth setters do nothing. setUrl writes one path into both
 * the local and the upload path, and url() returns that path while the remote url is empty.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgAudioContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.wukong.im.MessageContent

class AudioContentImpl(val mContent: AIMMsgAudioContent) : MessageContent.AudioContent {

    override fun cloneContent(): MessageContent = this

    override fun type(): Int = AIMMsgContentType.CONTENT_TYPE_AUDIO.value

    override fun getOpusData(): ByteArray = mContent.binaryData

    override fun getData(): ByteArray = mContent.binaryData

    override fun duration(): Long = mContent.duration

    override fun volumns(): List<Int> = emptyList()

    override fun getExtension(): Map<String, String> = emptyMap()

    override fun setUrl(url: String) {
        mContent.localPath = url
        mContent.uploadPath = url
    }

    /**
     * Reports zero when binaryData is null, otherwise the byte count of the held data.
     */
    override fun size(): Long = mContent.binaryData?.size?.toLong() ?: 0L

    override fun url(): String =
        if (TextUtils.isEmpty(mContent.url)) mContent.localPath else mContent.url

    override fun getAuthCode(): String = ""

    override fun getAuthUrl(): String = ""

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setExtension(extension: Map<String, String>?) {}
}
