/*
 * Adapts an AIMMsgLinkContent to the LinkedContent interface by reading and writing its
 * picMediaId, desc, title, url and extension fields directly, so each setter changes the wrapped
 * object at once. Getters turn null strings into empty strings, and the title falls back to the
 * URL when blank. Size and the auth fields are fixed: size is 0, the auth getters return null and
 * their setters do nothing.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgLinkContent
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject.AttachmentObject

internal class LinkContentImpl(private val mContent: AIMMsgLinkContent) : MessageContent.LinkedContent {

    private var data: AttachmentObject? = null
    private var mExtension: Map<String, String>? = null

    override fun cloneContent(): MessageContent = this

    override fun picUrl(): String = mContent.picMediaId ?: ""

    override fun setPicUrl(picUrl: String) {
        mContent.picMediaId = picUrl
    }

    override fun extension(): Map<String, String> = mContent.extension

    override fun setText(text: String) {
        mContent.desc = text
    }

    override fun setTitle(title: String) {
        mContent.title = title
    }

    override fun text(): String {
        return mContent.desc ?: ""
    }

    override fun title(): String {
        // A null or empty title shows the URL instead, e.g. title "" with url "page-1" returns
        // "page-1".
        return if (mContent.title == null || mContent.title.isEmpty()) url() else mContent.title
    }

    override fun setUrl(url: String) {
        mContent.url = url
    }

    override fun url(): String {
        return mContent.url ?: ""
    }

    override fun size(): Long = 0L
    /**
     * Reads the extension map once and keeps it; if reading throws or yields null, an empty map is
     * cached instead, so callers never get null.
     */
    override fun getExtension(): Map<String, String> {
        if (mExtension == null) {
            try {
                mExtension = mContent.extension
            } catch (e: Exception) {
            }
        }
        if (mExtension == null) {
            mExtension = HashMap(0)
        }
        return mExtension!!
    }

    /**
     * Copies ext's entries into the wrapped extension map; any exception is swallowed.
     */
    override fun setExtension(ext: MutableMap<String, String>) {
        try {
            mContent.extension.putAll(ext)
        } catch (e: Exception) {
        }
    }

    override fun getAuthCode(): String? = null

    override fun getAuthUrl(): String?  = null

    override fun setAuthCode(authCode: String) =  Unit

    override fun setAuthUrl(authUrl: String) = Unit

    override fun type(): Int = 102
}
