/*
 * Recognizes merge-forwarded messages by content type 6005, labels them with the chat-record
 * attachment string and picks a view holder by display direction. buildSummaryObject takes its
 * text from getSummaryText. Menus pass through after the base class has handled them.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.mergeforward.ChatMergeForwardFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.mergeforward.ChatMergeForwardToMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message

/**
 * 合并转发消息Plugin Processor
 * 用于消息列表页展示与识别
 */
@RegisterPlugin("chat_message_merge_forward_msg_processor")
open class MergeForwardMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    override fun canProcess(message: Message): Boolean {
        // A missing content makes the safe call produce null, which fails the comparison with 6005
        // instead of throwing.
        return message.messageContent()?.type() == 6005
    }

    override fun getSummaryText(message: Message): String {
        // The label is fixed, so every merged record shows the same summary whatever it contains.
        return DinggovAppContext.getApplication().getResources().getString(R.string.dt_attachment_type_chat_record)
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        return if (msgDisplayType.isTo) ChatMergeForwardToMessageViewHolder() else ChatMergeForwardFromMessageViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The passed list is returned as the same object after the super call, without extra
        // filtering.
        super.filterMenus(message, menus)
        return menus
    }

    override fun getProcessorName(): String {
        return tag
    }


    companion object {
        const val tag = "MergeForwardMessageProcessorPlugin"
    }
}
