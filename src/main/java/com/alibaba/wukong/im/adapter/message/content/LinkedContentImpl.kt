/*
 * Presents a custom message as link content by keeping the link fields in a JSON payload inside
 * the custom content's binary data. getData parses that payload once, takes its first attachment
 * and caches it, and the getters and setters act on this cached attachment, not on the bytes.
 * setExtension is the path that writes back. It reparses the bytes, sets the attachment's
 * extension, and moves the url, title, text and mediaid keys out of that map into the attachment's
 * fields. It then serializes a single-attachment object back into binaryData, so setters called
 * alone leave the stored bytes unchanged.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject.AttachmentObject

internal class LinkedContentImpl  constructor(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.LinkedContent {

    private var data: AttachmentObject? = null
    private var mExtension: Map<String, String>? = null

    override fun cloneContent(): MessageContent = this

    override fun picUrl(): String = getData().mediaid ?: ""

    override fun setPicUrl(picUrl: String) {
        getData().mediaid = picUrl
    }

    override fun setText(text: String) {
        getData().text = text
    }

    override fun setTitle(title: String) {
        getData().title = title
    }

    override fun text(): String {
        return getData().text ?: ""
    }

    override fun title(): String {
        var title = getData().title
        if (title == null || title.isEmpty()) {
            // url() may be null here, so the fallback ends at an empty string.
            title = url() ?: ""
        }
        return title
    }

    override fun setUrl(url: String) {
        getData().url = url
    }

    override fun url(): String? {
        return getData().url
    }

    /** Parses the first attachment from the binary payload once, falling back to an empty one. */
    private fun getData(): AttachmentObject {
        try {
            if (data == null) {
                val value = JSON.parseObject(mContent.binaryData.toString(Charsets.UTF_8), LinkContentObject::class.java)
                // get(0) throws on an empty list; the catch below then leaves data null, so an
                // empty attachment is used.
                data = value.attachments?.get(0)
            }
        } catch (e: Throwable) {
        }
        // Reached after a parse failure or a missing attachment; the empty attachment is cached,
        // so later calls do not parse again.
        if (data == null) {
            data = AttachmentObject()
        }
        return data!!
    }

    override fun size(): Long {
        return 0
    }

    /**
     * Caches the attachment's extension, or an empty map when it is null or reading throws;
     * setExtension clears this cache.
     */
    override fun getExtension(): Map<String, String> {
        if (mExtension == null) {
            try {
                mExtension = getData().extension
            } catch (e: Exception) {
            }
        }
        if (mExtension == null) {
            mExtension = HashMap(0)
        }
        return mExtension!!
    }

    /**
     * Any exception here aborts the rest silently, leaving the cached extension as it was.
     */
    override fun setExtension(ext: Map<String, String>) {
        try {
            val value = JSON.parseObject(mContent.binaryData.toString(Charsets.UTF_8), LinkContentObject::class.java)

            val map: MutableMap<String, String> = LinkedHashMap()
            map.putAll(ext)
            // This is the same map that initData then strips of url, title, text and mediaid, so
            // those keys end up as fields rather than extension entries.
            value.attachments?.get(0)?.extension = map
            mContent.type = 7

            initData(value, map)
            // Clears the cache so the next getExtension reads the rewritten attachment's map.
            mExtension = null
        } catch (e: Exception) {
        }
    }

    private fun initData(value: LinkContentObject, ext: MutableMap<String, String>?) {
        val dataObject = value
        data = dataObject.attachments?.get(0)
        if (ext != null) {
            // Each removed key overrides the matching field, e.g. ext {url: u, k: v} sets the
            // attachment's url to u and leaves {k: v} as its extension.
            val zURL: String? = ext.remove("url")
            if (zURL != null) {
                setUrl(zURL)
            }
            val zTitle: String? = ext.remove("title")
            if (zTitle != null) {
                setTitle(zTitle)
            }
            val zText: String? = ext.remove("text")
            if (zText != null) {
                setText(zText)
            }
            val zMediaId: String? = ext.remove("mediaid")
            if (zMediaId != null) {
                setPicUrl(zMediaId)
            }
        }

        // Only this one attachment is written back, so any further attachments in the parsed
        // payload are dropped.
        val linkContent = LinkContentObject()
        linkContent.attachments = arrayListOf<AttachmentObject>(data!!)
        val makeJson = JSON.toJSONString(linkContent).toByteArray(Charsets.UTF_8)
        mContent.binaryData = makeJson
    }

    override fun getAuthCode(): String? = null

    override fun getAuthUrl(): String?  = null

    override fun setAuthCode(authCode: String) =  Unit

    override fun setAuthUrl(authUrl: String) = Unit

    override fun type(): Int = 102
}
