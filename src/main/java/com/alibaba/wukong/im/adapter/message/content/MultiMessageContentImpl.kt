/*
 * Wraps one custom content as a multi-part message whose list starts with a single
 * CustomContentImpl over that same content. add and remove change only this in-memory list, and
 * size counts its entries. The reported type is the custom content's own type field, not a fixed
 * constant.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.wukong.im.MessageContent

internal class MultiMessageContentImpl(aimMessageContent: AIMMsgCustomContent) : MessageContent.MultiMessageContent {

    private var aimMessageContent: AIMMsgCustomContent

    private val contents: ArrayList<MessageContent>

    override fun type(): Int {
        return aimMessageContent.type
    }

    override fun cloneContent(): MessageContent {
        return this
    }

    override fun contents(): List<MessageContent> {
        return contents
    }

    override fun size(): Int {
        return contents.size
    }

    override fun add(messageContent: MessageContent) {
        contents.add(messageContent)
    }

    override fun remove(messageContent: MessageContent) {
        contents.remove(messageContent)
    }

    /**
     * Runs after the property declarations, so size() is 1 right after construction.
     */
    init {
        this.aimMessageContent = aimMessageContent
        contents = ArrayList(1)
        contents.add(CustomContentImpl(aimMessageContent))
    }
}
