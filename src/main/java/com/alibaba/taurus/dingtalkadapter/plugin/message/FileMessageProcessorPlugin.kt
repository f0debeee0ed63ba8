/*
 * Handles file messages with content type 6000. It claims them, shows the file name in summaries,
 * and chooses sent or received file view holders. The summary is the generic tip for the type with
 * the f_name extension value appended. buildSummaryObject pairs that summary with the base class's
 * rule for showing the sender. filterMenus keeps whatever super does to the list in place.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.file.ChatFileFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.file.ChatFileToMessageViewHolder
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

@RegisterPlugin("chat_message_file_msg_processor")
open class FileMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    companion object {
        const val NAME = "FileMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return NAME
    }

    override fun canProcess(message: Message): Boolean {
        return message.messageContent() != null && message.messageContent().type() == 6000
    }

    override fun getSummaryText(message: Message): String {
        // The cast throws ClassCastException if the content is not CustomMessageContent. A missing
        // f_name entry gives null.
        var fileName = (message.messageContent() as MessageContent.CustomMessageContent)
                .extension()
                .get("f_name") as String?
        var summary = IMUtils.getMessageTipByType(message.messageContent().type())
        // The name is appended with no separator, so a tip T and the name a.pdf give Ta.pdf. A
        // null or empty name leaves the bare tip.
        if (!TextUtils.isEmpty(fileName)) {
            summary += fileName
        }
        return summary
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val sum = MessageSummaryObject()
        val strSum = getSummaryText(message)
        sum.summary = strSum
        sum.showSender = shouldShowSender(message)
        return sum
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {

        // isTo picks the outgoing holder, and everything else gets the incoming one.
        return if (msgDisplayType.isTo) ChatFileToMessageViewHolder() else ChatFileFromMessageViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The result of super is ignored, and the same list object that came in is returned.
        super.filterMenus(message, menus)
        return menus
    }
}
