/*
 * Base wrapper around a platform message content that reports the wrapped content type's numeric
 * value as its type; cloneContent returns the same instance, not a copy.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.wukong.im.MessageContent

internal open class MessageContentImpl(val mContent: AIMMsgContent) : MessageContent {

    override fun type(): Int = mContent.contentType.value

    override fun cloneContent(): MessageContent = this
}
