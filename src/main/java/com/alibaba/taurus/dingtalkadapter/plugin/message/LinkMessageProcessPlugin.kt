/*
 * Recognizes link-share messages by content type 102 and builds their summary from the link
 * fields. buildSummaryObject reuses getSummaryText for the summary. The view holders get a boolean
 * that follows the display direction. Partial reply follows the same flavor flag as the image
 * plugin.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.link.ChatFromLinkHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.link.ChatToLinkHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

/**
 * 链接分享消息的MessageProcessorPlugin实现
 * 用于消息列表页展示与识别
 */
@RegisterPlugin("chat_message_link_msg_processor")
open class LinkMessageProcessPlugin : AbsMessageProcessorPlugin() {

    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null
                && message.messageContent().type() == 102
    }

    override fun getSummaryText(message: Message): String {
        // The unchecked cast requires the content of a type-102 message to be a LinkedContent; any
        // other content class throws here.
        val content = message.messageContent() as MessageContent.LinkedContent
        val title = content.title()
        // Every summary starts with the share tip, and the branches below only append to it.
        var result = DinggovAppContext.getApplication().getString(R.string.lst_msg_tip_share)
        // Only an extension value of exactly "1" under source_from selects the first branch. A
        // missing key or any other value falls to the title-only branch.
        val fromWechat: Boolean = content.extension()["source_from"] == "1"
        if (fromWechat) {
            // With empty text, source_url is appended, or url() when source_url is null or empty.
            // Example: with no text, no source_url and a url of u, the result is the share tip
            // followed by u.
            if (content.text().isNullOrEmpty()) {
                val sourceUrl = content.extension()["source_url"] as String?
                result += if (sourceUrl.isNullOrEmpty()) content.url() else sourceUrl

            } else {
                // When text is present, only a non-empty title is appended. The text itself never
                // appears in the summary.
                if (!title.isNullOrEmpty()) {
                    result += (title)
                }
            }
        } else {
            // Without the source flag a null or empty title leaves just the share tip.
            if (!title.isNullOrEmpty()) result += (title)
        }
        return result
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        // The To holder is built with true and the From holder with false, so the flag matches
        // isTo.
        return if (msgDisplayType.isTo) ChatToLinkHolder(true) else ChatFromLinkHolder(false)
    }

    override fun canPartiallyReply(message: Message?): Boolean {
        // Defaults to false, so partial reply is allowed unless the flavor config turns
        // disable_partial_msg_reply on.
        val disablePartialReply = FlavorConfigUtils.getBooleanConfig(R.string.disable_partial_msg_reply, false)
        return !disablePartialReply
    }

    override fun getProcessorName(): String {
        return tag
    }


    companion object {
        @SuppressWarnings("unused")
        const val tag = "LinkMessageProcessPlugin"
    }
}
