/*
 * Handles reply messages, which have content type 1205, and lets every message it sees be replied
 * to. Both summary methods render the ReplyMessageContent through SessionResManager at the 17sp
 * text size, along with the message's at open IDs and custom role IDs. Menus go through the base
 * filter first, then lose forwarding when the IM config turns it off.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.android.dingtalkim.session.SessionResManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.reply.ChatFromReplyMsgViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.reply.ChatToReplyMsgViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMConfigUtil
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_reply_msg_processor")
open class ReplyMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    /**
     * Returns true for any message, null included, without inspecting it.
     */
    override fun canReply(message: Message?): Boolean {
        return true
    }

    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null && message.messageContent()
            .type() == 1205
    }


    override fun getSummaryText(message: Message): String {
        // The dimension resource is resolved to whole pixels and then converted to Float. The same
        // value is passed for both size arguments.
        val textSize = DinggovAppContext.getApplication().resources.getDimensionPixelSize(
            R.dimen.text_size_17_in_sp
        ).toFloat()
        // toString drops any spans and leaves plain text. buildSummaryObject instead keeps the
        // spannable itself as the summary text.
        return SessionResManager.getInstance().getContentSpannable(
            message.messageContent() as MessageContent.ReplyMessageContent?,
            textSize,
            textSize,
            message.atOpenIds(),
            message.atCustomRoleIds()
        ).toString()
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        val textSize = DinggovAppContext.getApplication().resources.getDimensionPixelSize(
            R.dimen.text_size_17_in_sp
        ).toFloat()
        summaryObject.text = SessionResManager.getInstance().getContentSpannable(
            message.messageContent() as MessageContent.ReplyMessageContent?,
            textSize,
            textSize,
            message.atOpenIds(),
            message.atCustomRoleIds()
        )
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatToReplyMsgViewHolder() else ChatFromReplyMsgViewHolder()
    }

    override fun filterMenus(
        message: Message,
        menus: MutableList<MenuObject>
    ): MutableList<MenuObject> {
        // The list returned by super is ignored, so the result keeps only the changes that super
        // makes to menus in place.
        super.filterMenus(message, menus)
        if (!IMConfigUtil.isReplyMsgForwardSupported()) {
            // Removes FORWARD from the same list that was passed in, which is then returned. If
            // FORWARD is absent, the list is left unchanged.
            menus.remove(ChatMenusGenerator.Menus.FORWARD)
        }
        return menus
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    companion object {
        const val pluginName = "ReplyMessageProcessorPlugin"
    }
}
