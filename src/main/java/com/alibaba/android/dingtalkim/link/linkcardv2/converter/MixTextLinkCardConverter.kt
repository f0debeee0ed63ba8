/*
 * Handles a link inside longer text. shouldConvert accepts exactly the cases the pure-link
 * converter rejects, so each text and span pair goes to one of the two. The message is built as an
 * ordinary text message that carries the link info as JSON in an extension. Once card data
 * arrives, appendCardToMessage rewrites that JSON with the title, content and image added.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.converter

import com.alibaba.android.dingtalkbase.utils.span.FixedLinkSpec
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.link.linkcardv2.converter.base.BaseLinkCardConverter
import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject
import com.alibaba.android.dingtalkim.link.linkcardv2.model.MixTextLinkCardObject
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.message.MessageBuilderParam

class MixTextLinkCardConverter : BaseLinkCardConverter() {

    override fun shouldConvert(text: String, linkSpec: FixedLinkSpec): Boolean {
        return !matchesWholeLink(text, linkSpec)
    }

    override fun buildMessage(
        messageBuilderParam: MessageBuilderParam,
        linkSpec: FixedLinkSpec,
        traceParams: MutableMap<String, String>?,
        chatMessageSender: ChatMessageSender
    ): Message {
        // When traceParams is given, that same map receives the card info entry, so the caller's
        // map is changed in place.
        val ext = traceParams ?: mutableMapOf()
        val mixObject = MixTextLinkCardObject()
        mixObject.sourceLink = linkSpec.sourceLink
        mixObject.link = linkSpec.link
        // Only sourceLink and link are set here; a null JSON result is stored as an empty string.
        ext[LINK_CARD_INFO_KEY] = mixObject.toJsonString() ?: ""
        return chatMessageSender.buildTextMessage(messageBuilderParam, ext)
    }

    override fun appendCardToMessage(
        message: Message,
        linkSpec: FixedLinkSpec,
        cardObject: LinkCardObject?
    ) {
        if (message.messageContent() !is MessageContent.TextContent) {
            return
        }
        // Without card data the message is left unchanged, with no default card as in the
        // pure-link converter.
        if (cardObject != null) {
            var mixObject = MixTextLinkCardObject()
            mixObject.title = cardObject.title
            mixObject.content = cardObject.content
            mixObject.imgUrl = cardObject.imgUrl
            // Links come from the span, not the card, so they match the ones written by
            // buildMessage.
            mixObject.sourceLink = linkSpec.sourceLink
            mixObject.link = linkSpec.link
            val mixLinkInfo = mixObject.toJsonString()
            message.updateLocalExtension(LINK_CARD_INFO_KEY, mixLinkInfo)
        }
    }

    override fun sendMessage(messageSender: ChatMessageSender, msg: Message) {
        messageSender.sendMessage(msg, false)
    }

    override fun isPureLinkMode(): Boolean {
        return false
    }

    companion object {
        const val LINK_CARD_INFO_KEY = "linkCardInfo"
    }
}
