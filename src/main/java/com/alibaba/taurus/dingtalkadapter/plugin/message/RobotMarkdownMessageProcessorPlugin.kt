/*
 * Handles chat messages whose content type code is 1400 or 1200. It decides whether a message is
 * one of these, builds the summary text from the markdown title, and picks a To or From view
 * holder by message direction. The display type is looked up by a key that joins the processor
 * name and the content type.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.adapters.RobotMarkdownMessageFromViewHolder
import com.alibaba.android.dingtalkim.adapters.RobotMarkdownMessageToViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.Utils

@RegisterPlugin(value = "chat_message_robot_markdown_msg_processor", description = "markdown消息插件")
open class RobotMarkdownMessageProcessorPlugin : AbsMessageProcessorPlugin(){

    companion object{
        const val pluginName = "RobotMarkdownMessageProcessorPlugin"

    }

    /**
     * Null-safe throughout: a null message or null content gives a null type, so the result is
     * false.
     */
    override fun canProcess(message: Message?): Boolean {
        val messageContent = message?.messageContent()
        val messageType = messageContent?.type()
        return messageType == 1400 || messageType == 1200
    }

    override fun getDisplayType(message: Message): MsgDisplayType? {
        // The key is built like "RobotMarkdownMessageProcessorPlugin_1400". The flag is true when
        // the current user sent the message.
        return MsgDisplayTypeGenerator.getDisplayType(processorName+"_"+message.messageContent()?.type(), Utils.getCurrentUid() == message.senderId())
    }

    override fun getSummaryText(message: Message?): String? {
        val content = message?.messageContent()
        // The title is used only when the content is RobotMarkdownContent; any other content
        // passes an empty string to buildSummary.
        return MessageUtils.buildSummary(message, if (content is MessageContent.RobotMarkdownContent) content.title() else "")
    }

    override fun canPartiallyReply(message: Message?): Boolean {
        return true;
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject  {
        val summaryObject = MessageSummaryObject()
        // The summary comes from getSummaryText, so both summary paths agree on the title rule.
        summaryObject.summary = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder  {
        // isTo selects the outgoing holder; every other display type gets the incoming one.
        return if (msgDisplayType.isTo) RobotMarkdownMessageToViewHolder() else RobotMarkdownMessageFromViewHolder()
    }
}
