package com.alibaba.android.dingtalkim.link.linkcardv2.converter.base

import com.alibaba.android.dingtalkbase.utils.span.FixedLinkSpec
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.message.MessageBuilderParam

/**
 * Subclasses split input by matchesWholeLink: one handles a bare link, the other a link inside
 * text.
 */
abstract class BaseLinkCardConverter {

    /**
     * 文本去掉首尾空白后是否正好是整条链接
     */
    fun matchesWholeLink(input: String, linkSpec: FixedLinkSpec): Boolean {
        val text = input.trim()
        // Start must be 0 and end is compared with the trimmed length. For example, "abc " trims
        // to length 3, so start 0 and end 3 match when abc equals link or sourceLink.
        return linkSpec.start == 0 && linkSpec.end == text.length
                && (text == linkSpec.link || text == linkSpec.sourceLink)
    }

    /**
     * 构建卡片消息
     * @param messageBuilderParam 构建消息的参数
     * @param linkSpec 链接的范围与内容
     * @param traceParams 扩展参数
     * @param chatMessageSender 发送消息的抽象类
     */
    abstract fun buildMessage(
        messageBuilderParam: MessageBuilderParam,
        linkSpec: FixedLinkSpec,
        traceParams: MutableMap<String, String>?,
        chatMessageSender: ChatMessageSender
    ): Message

    /**
     * 发送消息
     * @param messageSender 发送消息的抽象类
     * @param msg 待发送的消息体
     */
    abstract fun sendMessage(messageSender: ChatMessageSender, msg: Message)

    /**
     * 解析完成卡片数据后拼装入卡片消息
     * @param message 待拼装的消息体
     * @param linkSpec 链接的范围与内容
     * @param cardObject 卡片数据
     */
    abstract fun appendCardToMessage(message: Message, linkSpec: FixedLinkSpec, cardObject: LinkCardObject?)

    /**
     * 是否为纯链接模式
     */
    abstract fun isPureLinkMode(): Boolean

    /**
     * 是否可以构建相应类型的卡片消息
     * @param text 待校验的文本
     * @param linkSpec 待校验的字符范围
     */
    abstract fun shouldConvert(text: String, linkSpec: FixedLinkSpec): Boolean
}
