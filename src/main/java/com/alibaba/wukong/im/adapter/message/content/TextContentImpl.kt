/*
 * Wraps an AIMMsgTextContent as a MessageContent.TextContent: text and encrypted text are read
 * from and written to the wrapped object, and the template fields return fixed empty values.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.wukong.im.MessageContent

class TextContentImpl(val mContent: AIMMsgTextContent) : MessageContent.TextContent {

    override fun cloneContent(): MessageContent {
        // Returns this same instance, so the clone shares mContent and a later setter call changes
        // both.
        return this
    }

    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_TEXT.value
    }

    override fun setText(txt: String) {
        mContent.text = txt
    }

    override fun templateId(): String {
        return ""
    }

    override fun templateData(): List<String>? {
        return emptyList()
    }

    override fun text(): String? {
        // A null text is returned as an empty string.
        return if (mContent.text == null) "" else mContent.text
    }

    override fun encryptedText(): String {
        return mContent.encryptedText
    }

    override fun setEncryptedText(txt: String) {
        mContent.encryptedText = txt
    }
}
