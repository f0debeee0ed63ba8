/*
 * Handles chat messages whose content type is 6009. It claims them, builds their list summary,
 * picks a sent or received card view holder, and trims the long-press menu. The summary prefers
 * the card preview text from DXUtils and falls back to the generic tip for the type.
 * buildSummaryObject pairs that text with the base class's rule for showing the sender.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.dx.DXCardMessageFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.dx.DXCardMessageToViewHolder
import com.alibaba.taurus.im.utils.DXUtils
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message

@RegisterPlugin("chat_message_dxcard_msg_processor")
open class DXCardMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    companion object {
        /**
         * getProcessorName returns this value as the processor's identifier.
         */
        const val NAME = "DXCardMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return NAME
    }

    override fun canProcess(message: Message): Boolean {
        // A message with no content is rejected before its type is read.
        return message.messageContent() != null && message.messageContent().type() == 6009
    }

    override fun getSummaryText(message: Message): String {
        val cardPreview = DXUtils.getCardLastMessage(message)
        return cardPreview ?: IMUtils.getMessageTipByType(message.messageContent().type())
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val sum = MessageSummaryObject()
        val strSum = getSummaryText(message)
        sum.summary = strSum
        sum.showSender = shouldShowSender(message)
        return sum
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        // isTo selects the outgoing layout; every other display type gets the incoming one.
        return if(msgDisplayType.isTo) DXCardMessageToViewHolder() else DXCardMessageFromViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The list returned by super is discarded. Filtering runs over the menus argument and
        // returns a new list without QUOTE, leaving the argument itself as super left it.
        super.filterMenus(message, menus)
        return menus.filter {
            // 移除引用消息
            it != ChatMenusGenerator.Menus.QUOTE
        }
    }

}
