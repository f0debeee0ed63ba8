/*
 * Recognizes interactive card messages of content type 2950 that were not created by the system,
 * and supplies their summary and view holders. The summary text prefers the message's text summary
 * and falls back to a tip chosen by type. Menus from the base class are passed through unchanged.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.interactivecard.ChatInteractiveCardMsgFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.interactivecard.ChatInteractiveCardMsgToViewHolder
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message

/**
 * 交互式卡片的Processor Plugin实现
 * 用于消息列表页展示与识别
 */
@RegisterPlugin("chat_message_interactivecard_msg_processor")
open class InteractiveCardMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    override fun canProcess(message: Message): Boolean {
        // Three conditions must hold. Content must be present, its type must be 2950, and the
        // creator type must not be SYSTEM. A system-created card with the same type is rejected
        // here.
        return message.messageContent() != null
                && message.messageContent().type() == 2950
                && message.creatorType() != Message.CreatorType.SYSTEM
    }

    override fun getSummaryText(message: Message): String {
        // The elvis operator falls back only when getTextSummary returns null. An empty string is
        // returned as it is, and the type tip is not used then.
        return MessageUtils.getTextSummary(message)
                ?: IMUtils.getMessageTipByType(message.messageContent().type())
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        return if (msgDisplayType.isTo) ChatInteractiveCardMsgToViewHolder() else ChatInteractiveCardMsgFromViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        super.filterMenus(message, menus)
        // The list the base class received is returned as the same object, with no extra
        // filtering.
        return menus
    }

    override fun getProcessorName(): String {
        return tag
    }

    companion object {
        const val tag = "InteractiveCardMessageProcessorPlugin"
    }
}
