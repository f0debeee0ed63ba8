/*
 * Handles robot action card messages, which have content type 1201, rendering them with To or From
 * action card view holders and always letting them be replied to. The summary comes from
 * MessageUtils.buildDisplayText, and buildSummaryObject adds the inherited shouldShowSender flag.
 * The pluginName constant is also a key prefix in MsgDisplayTypeGenerator.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.adapters.RobotActionCardFromViewHolder
import com.alibaba.android.dingtalkim.adapters.RobotActionCardToViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin(
    value = "chat_message_robot_actioncard_msg_processor",
    description = "ActionCard消息插件"
)
open class RobotActionCardMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    /**
     * Every step is null-safe: a null message or null content yields a null type, which does not
     * equal 1201, so the result is false.
     */
    override fun canProcess(message: Message?): Boolean {
        return message?.messageContent()?.type() == 1201
    }


    override fun getSummaryText(message: Message?): String {
        // A null message is still passed to buildDisplayText, with an empty title.
        val content = if (message != null) message.messageContent() else null
        // A title is passed only when the content is a RobotMarkdownContent. Any other content, or
        // no content, gives an empty title.
        return MessageUtils.buildDisplayText(
            message,
            if (content is MessageContent.RobotMarkdownContent) content.title() else ""
        )
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.text = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        val to: Boolean = msgDisplayType.isTo
        return if (to) {
            RobotActionCardToViewHolder()
        } else {
            RobotActionCardFromViewHolder()
        }
    }

    /**
     * Returns true for every message, including null.
     */
    override fun canReply(message: Message?): Boolean {
        return true
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    companion object {
        const val pluginName = "RobotActionCardMessageProcessorPlugin"
    }
}
