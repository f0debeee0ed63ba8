/*
 * Handles space file update messages, content type 6004. The summary comes straight from a message
 * extension, and FILE_UPDATE_HIDDEN_MENU is always hidden. View holders are chosen by direction.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.space.ChatSpaceFileUpdateFromMsgViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.space.ChatSpaceFileUpdateToMsgViewHolder
import com.alibaba.wukong.im.Message

@RegisterPlugin("chat_message_space_file_update_msg_processor")
open class SpaceFileUpdateMessageProcessorPlugin : AbsMessageProcessorPlugin() {

    companion object {
        const val pluginName = "SpaceFileUpdateMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    override fun canProcess(message: Message): Boolean {
        // A null content gives a null type, so the result is false.
        return message.messageContent()?.type() == 6004
    }

    override fun getSummaryText(message: Message): String {
        // Reads the message-level extension, not the content extension. A missing value yields an
        // empty summary rather than null.
        val customContent = message.extension()["biz_custom_content"] as String?
        return if (customContent == null) "" else customContent
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.summary = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatSpaceFileUpdateToMsgViewHolder() else ChatSpaceFileUpdateFromMsgViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // Whatever the super call returns is not used. The filter below works on the menus list
        // passed in.
        super.filterMenus(message, menus)
        // filter builds a new list without FILE_UPDATE_HIDDEN_MENU, whatever the send status; the
        // passed list itself keeps it.
        return menus
            .filter { it != ChatMenusGenerator.Menus.FILE_UPDATE_HIDDEN_MENU }

    }
}
