/*
 * Wraps a custom message content whose binaryData holds UTF-8 JSON, and exposes the first
 * attachment's extension map and url. extension() parses the JSON lazily and caches both
 * mExtension and mUrl, which is why url() calls it before returning mUrl. setExtension replaces
 * the first attachment's extension and serializes the whole object back into binaryData. Parse
 * failures are swallowed, so callers see an empty extension map rather than an exception.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel
import com.alibaba.wukong.idl.im.models.AttachmentNickModel
import com.alibaba.wukong.idl.im.models.AuthMediaParam
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.MessageConverter
import com.alibaba.wukong.im.adapter.message.`object`.CustomExtensionObject

open class CustomContentImpl(val mContent: AIMMsgCustomContent) : MessageContent.CustomMessageContent {

    override fun cloneContent(): MessageContent = this

    override fun type(): Int = mContent.type

    override fun authMediaParamMap(): Map<String, AuthMediaParam> = emptyMap()

    final override fun customType(): Int = mContent.type

    override fun enhancedExtension(): Map<String, AttachmentExtensionModel> = emptyMap()

    private var mExtension: Map<String, String>? = null

    override fun extension(): Map<String, String> {
        // Parsing happens only while mExtension is null. A failed parse is replaced by an empty
        // map below, so later calls do not retry it.
        if (mExtension == null) {
            try {
                val json = String(mContent.binaryData, Charsets.UTF_8)
                val extensionObject = JSON.parseObject(json, CustomExtensionObject::class.java)
                // Only the first attachment is read. An empty attachments list throws here, and
                // the catch swallows it.
                mExtension = extensionObject.attachments?.get(0)?.extension
                mUrl = extensionObject.attachments?.get(0)?.url
                // Receives the freshly parsed map and this content's type before any caller sees
                // the cached extension.
                MessageConverter.resetAvatarMediaId(customType(), mExtension)
            } catch (ignored: Exception) {
            }
        }
        if (mExtension == null) {
            mExtension = HashMap(0)
        }
        return mExtension!!
    }

    override fun nickMap(): Map<String, AttachmentNickModel> = emptyMap()

    override fun setExtension(ext: Map<String, String>) {
        try {
            val json = String(mContent.binaryData, Charsets.UTF_8)
            val extensionObject = JSON.parseObject(json, CustomExtensionObject::class.java)
            // Copies the caller's entries into a new map, so later changes to the caller's map do
            // not reach the stored extension.
            val newExt = LinkedHashMap<String, String>()
            newExt.putAll(ext)
            extensionObject.attachments?.get(0)?.extension = newExt
            mExtension = extensionObject.attachments?.get(0)?.extension
            mUrl = extensionObject.attachments?.get(0)?.url
            // Writing the object back makes data() and any later parse see the new extension. If
            // parsing threw earlier, neither binaryData nor the caches are touched.
            mContent.binaryData = JSON.toJSONBytes(extensionObject)
        } catch (ignored: Exception) {
        }
    }

    override fun getExtension(): Map<String, String> = extension()

    /**
     * Filled only as a side effect of extension() or setExtension().
     */
    private var mUrl: String? = null

    /**
     * Parses the data through extension() first, if it has not been parsed yet.
     */
    override fun url(): String? {
        extension()
        return mUrl
    }

    override fun carriedDataType(): Int = mContent.type

    override fun data(): ByteArray = mContent.binaryData

    override fun getAuthCode(): String? = ""

    override fun getAuthUrl(): String? = ""

    override fun isPreload(): Boolean = false

    override fun setAuthCode(authCode: String) {}

    override fun setAuthMediaParamMap(authMediaParamMap: Map<String, @JvmSuppressWildcards AuthMediaParam>) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setUrl(url: String) {}

    override fun size(): Long = 0L
}
