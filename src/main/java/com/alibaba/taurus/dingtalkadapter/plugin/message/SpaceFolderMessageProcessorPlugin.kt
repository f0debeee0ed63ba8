/*
 * Handles space folder messages, content type 6002. The summary is a type tip with the folder name
 * from the content extension added to it. View holders are chosen by direction, and menus pass
 * through after the base filtering.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.folder.ChatFolderFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.folder.ChatFolderToMessageViewHolder
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl

@RegisterPlugin("chat_message_space_folder_msg_processor")
open class SpaceFolderMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    companion object {
        const val pluginName = "SpaceFolderMessageProcessorPlugin"
    }

    override fun getProcessorName(): String {
        return pluginName
    }

    override fun canProcess(message: Message): Boolean {
        // A null content gives a null type, so the result is false.
        return message.messageContent()?.type() == 6002
    }


    override fun getSummaryText(message: Message): String {
        // The cast assumes accepted messages carry CustomContentImpl, because the folder name
        // lives in its extension map.
        val content = message.messageContent() as CustomContentImpl
        //这里显示具体的类型
        var summaryText = IMUtils.getMessageTipByType(message.messageContent().type())
        val fName = content.extension()["f_name"] as String?
        if (!TextUtils.isEmpty(fName)) {
            // Example: a tip of "[Folder]" with f_name "Reports" gives "[Folder]Reports". With a
            // null or empty f_name, only the tip is returned.
            summaryText += fName
        }
        return summaryText
    }


    override fun buildSummaryObject(message: Message): MessageSummaryObject {
        val summaryObject = MessageSummaryObject()
        summaryObject.summary = getSummaryText(message)
        summaryObject.showSender = shouldShowSender(message)
        return summaryObject
    }

    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder {
        return if (msgDisplayType.isTo) ChatFolderToMessageViewHolder() else ChatFolderFromMessageViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The list is returned after the super call with no menus added or removed here.
        super.filterMenus(message, menus)
        return menus;
    }

}
