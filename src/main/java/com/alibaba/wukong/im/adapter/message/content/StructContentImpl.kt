/*
 * Presents structured message content as plain text content. The display text is rendered once at
 * construction from the elements and the display style, and the per-element text contents are also
 * built once and then returned unchanged. Setters do nothing and the template accessors return
 * empty values, so cloneContent can hand back the same instance.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.StructContent
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils
import com.alibaba.wukong.im.adapter.message.util.ContentUtils

class StructContentImpl(
    val mContent: AIMMsgStructContent,
    displayStyle: AIMMsgDisplayStyle
) : MessageContent.TextContent, StructContent {
    
    private val mText: String = AtAdapterUtils.toDisplayText(mContent.elements, displayStyle)
    private val mTexts: List<MessageContent.TextContent> = ContentUtils.getTextContents(mContent)
    
    override fun text(): String = mText
    
    override fun setText(txt: String) {
        // ignored
    }
    
    override fun encryptedText(): String = mText
    
    override fun setEncryptedText(txt: String) {
        // ignored
    }
    
    override fun templateId(): String = ""
    
    override fun templateData(): List<String> = emptyList()
    
    override fun texts(): List<MessageContent.TextContent> = mTexts
    
    /**
     * Reports the text content type, so callers treat struct content as ordinary text.
     */
    override fun type(): Int = AIMMsgContentType.CONTENT_TYPE_TEXT.value
    
    override fun cloneContent(): MessageContent? = this
}
