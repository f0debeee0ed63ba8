/*
 * Recognizes group announcement messages by content type 6001 and gives them a fixed summary,
 * direction-specific view holders and a reduced long-press menu. The summary object reuses
 * getSummaryText, and filterMenus lets the base class run on the list before narrowing it.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.announcement.GroupAnnouncementFromMessageViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.announcement.GroupAnnouncementToMessageViewHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message

/**
 * 群公告消息Plugin Processor
 * 用于消息列表页展示与识别
 */
@RegisterPlugin("chat_message_group_announcement_msg_processor")
open class GroupAnnouncementMessageProcessorPlugin : AbsMessageProcessorPlugin() {
    override fun canProcess(message: Message): Boolean {
        // Null content gives null from the safe call, so it never matches 6001 and is rejected
        // without throwing.
        return message.messageContent()?.type() == 6001
    }

    override fun getSummaryText(message: Message): String {
        // The text ignores the message content, so every announcement shows the same summary line.
        return DinggovAppContext.getApplication().getString(R.string.taurus_im_group_announcement_summary)
    }

    override fun buildSummaryObject(message: Message): MessageSummaryObject? {
        val summary = MessageSummaryObject()
        summary.text = getSummaryText(message)
        summary.showSender = shouldShowSender(message)
        return summary
    }
    override fun createChatViewHolder(msgDisplayType: MsgDisplayType): AbsChatViewHolder? {
        return if (msgDisplayType.isTo) GroupAnnouncementToMessageViewHolder() else GroupAnnouncementFromMessageViewHolder()
    }

    override fun filterMenus(message: Message, menus: MutableList<MenuObject>): List<MenuObject> {
        // The super call's return value is discarded, so only its effects on the passed list, if
        // any, reach the filter. filter builds a new list and leaves menus unchanged. Detail and
        // retract pass only by equality, and debug entries by name. The two kept menus match by
        // id, so any MenuObject carrying one of those ids passes. Example: a list of detail, copy
        // and forward yields just detail.
        super.filterMenus(message, menus)
        // 只保留群公告消息允许的菜单
        return menus.filter {
            (it == ChatMenusGenerator.Menus.MENU_DETAIL || it == ChatMenusGenerator.Menus.MENU_RETRACT
                    || it.name == "DEBUG_MENU_NAME"
                    || it.id == ChatMenusGenerator.Menus.MENU_KEPT_FIRST.id
                    || it.id == ChatMenusGenerator.Menus.MENU_KEPT_SECOND.id)
        }
    }

    override fun getProcessorName(): String {
        return tag
    }

    companion object {
        const val tag = "GroupAnnouncementMessageProcessorPlugin"
    }
}
