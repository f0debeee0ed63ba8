/*
 * Handles name card messages, accepting those whose content type is 600 and giving them
 * direction-specific chat bubbles and a one-line summary. The summary text puts a "name" extension
 * from the first part of a multi-part content into a localized tip. buildSummaryObject pairs that
 * text with the base class's shouldShowSender. The pluginName constant is also a key prefix in
 * MsgDisplayTypeGenerator.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.namecard.ChatNameCardFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.namecard.ChatNameCardToViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_namecard_msg_processor")
open class NameCardMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatNameCardToViewHolder() else ChatNameCardFromViewHolder()
    }

    /**
     * Checks for null content first, so a message without content is rejected rather than
     * dereferenced.
     */
    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null && message.messageContent().type() == 600
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.text = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun getSummaryText(message: Message): String {
        var multiMessageContent = message.messageContent() as? MessageContent.MultiMessageContent;
        // Content that is not multi-part leaves this null, so the tip gets an empty name.
        // Otherwise the first sub-content is cast directly to CustomMessageContent.
        var subMessageContent = multiMessageContent?.let { it.contents().get(0) as MessageContent.CustomMessageContent };
        return DingtalkBase.getInstance().application.resources.getString(
            R.string.dt_im_trans_to_multiple_namecard_tip,
            subMessageContent?.extension?.get("name") ?: ""
        );
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    companion object {
        const val pluginName = "NameCardMessageProcessorPlugin"
    }
}
