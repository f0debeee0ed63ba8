/*
 * Handles text that is nothing but one link. It builds a linked-content message with placeholder
 * text, then fills in the parsed card's title, text, image and URL once they are available, and
 * sends the message through sendLinkMessage. If no card is available, it shows a generic title and
 * sets a failure-tip local extra, which a delayed task clears after RESTORE_DELAY_MS. The order is
 * build, then append, then send, because sending reads the URL and picture back from the content.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.converter

import com.alibaba.android.dingtalkbase.utils.span.FixedLinkSpec
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.link.linkcardv2.converter.base.BaseLinkCardConverter
import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.selrovel.photokit.utils.MainLooperHandler
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.message.MessageBuilderParam

class PureLinkCardConverter : BaseLinkCardConverter() {

    override fun shouldConvert(text: String, linkSpec: FixedLinkSpec): Boolean {
        return matchesWholeLink(text, linkSpec)
    }

    override fun buildMessage(
        messageBuilderParam: MessageBuilderParam,
        linkSpec: FixedLinkSpec,
        traceParams: MutableMap<String, String>?,
        chatMessageSender: ChatMessageSender
    ): Message {
        // traceParams and chatMessageSender are not used. The extras record the raw input text as
        // source_url, plus a fixed source_from value.
        val ext = mapOf(
            "source_from" to "1",
            "source_url" to messageBuilderParam.text
        )
        // The message starts with linkSpec.link, the dt_im_start_recognise_link string and empty
        // strings for the next two arguments.
        val message = IMEngine.getIMService(MessageBuilder::class.java).buildLinkedMessage(
            linkSpec.link,
            ContextUtils.getString(R.string.dt_im_start_recognise_link),
            "", "", ext
        )
        return message
    }

    override fun appendCardToMessage(
        message: Message,
        linkSpec: FixedLinkSpec,
        cardObject: LinkCardObject?
    ) {
        val content = message.messageContent()
        // Only linked content can be filled; for any other content type nothing changes, and no
        // fallback is shown either.
        if (content !is MessageContent.LinkedContent) {
            return
        }
        if (cardObject != null) {
            val linkedContent = content
            linkedContent.setText(cardObject.content)
            linkedContent.setTitle(cardObject.title)
            linkedContent.setPicUrl(cardObject.imgUrl)
            // The URL comes from the card, so it can differ from the linkSpec.link used when
            // building.
            linkedContent.setUrl(cardObject.link)
        } else {
            //解析失败：展示默认卡片
            val linkedContent = content
            linkedContent.setTitle(ContextUtils.getString(R.string.dt_im_share_link))
            // The tip flag is set to "1" now and reset to "0" by the delayed task, so observers
            // see the failure state for only 2000 ms.
            message.updateLocalExtrasByKeys(
                mapOf(
                    "msg_ext_key_link_convert_fail_tip" to "1"
                ), true
            )
            //默认卡片持续显示的时间
            val restoreDelayMs: Long = RESTORE_DELAY_MS
            MainLooperHandler.getInstance()
                .postDelayed({
                    message.updateLocalExtrasByKeys(
                        mapOf(
                            "msg_ext_key_link_convert_fail_tip" to "0"
                        ), true
                    )
                }, restoreDelayMs)
        }
    }

    override fun sendMessage(messageSender: ChatMessageSender, msg: Message) {
        val content = msg.messageContent()
        if (content is MessageContent.LinkedContent) {
            // URL and picture are read back from the content, so they carry whatever
            // appendCardToMessage wrote.
            messageSender.sendLinkMessage(msg, content.url(), content.picUrl(), false)
        } else {
            // Non-linked content is never sent; only a trace entry is written.
            IMTraceUtils.trace("PureLinkCardConverter", "send link msg fail")
        }
    }

    override fun isPureLinkMode(): Boolean {
        return true
    }

    companion object {
        //解析失败后默认卡片的展示时间
        const val RESTORE_DELAY_MS = 2000L
    }
}
