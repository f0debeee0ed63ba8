/*
 * Decides whether a message gets the delete item, id 2, and createHandler maps that id to
 * MenuDeleteHandler. Conversations tagged 4 are handled first and on their own. Otherwise the item
 * is shown unless a long list of conditions all hold and the message is not one of the bindMessage
 * types.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuDeleteHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "删除菜单", value = "im_chat_menu_delete_gb")
open class DeleteMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // In a tag-4 conversation, only messages whose status is SENT get delete; the general
        // rules below are never reached.
        if (4L == conversation.tag()) {
            if (Message.MessageStatus.SENT.typeValue() == message.status().typeValue()) {
                return MenuObject(2, R.string.chat_menu_delete, null, MenuIcon(R.string.icon_delete), false, sortIndexOf(2))
            }
            return null
        }
        // The item is hidden only when every condition in the parentheses holds and bindMessage is
        // false; any single failing condition shows it. With null content, each ?.type()
        // comparison is true, because null differs from 201, 101 and 1400. Note that
        // isMessageSupported must be true to hide the item.
        if ((16L != conversation.tag() &&
                !ConversationUtils.isDeletableConversation(conversation) &&
                7L != conversation.tag() &&
                201 != message.messageContent()?.type() &&
                101 != message.messageContent()?.type() &&
                isMessageSupported(conversation, message) &&
                1400 != message.messageContent()?.type() &&
                !MessageUtils.isDeleteOnlyMessage(message) &&
                !MessageUtils.isDeletableMessage(message)) &&
                !bindMessage(message)) return null

        return MenuObject(2, R.string.chat_menu_delete, null, MenuIcon(R.string.icon_delete), false, sortIndexOf(2))
    }

    /**
     * Only id 2 produces a handler; other ids give null.
     */
    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        return when (menuObject.id) {
            2 -> {
                MenuDeleteHandler()
            }
            else -> {
                null
            }
        }
    }

    /**
     * 是否为BIND类消息，此类消息始终显示删除菜单
     *
     * @param message 消息
     * @return 是否为BIND消息
     */
    private fun bindMessage(message: Message): Boolean {
        // Returns true only for types 1204, 1300, 1200, 1201 and 1202; a null type gives false.
        val type = message.messageContent()?.type()
        return (type == 1204) ||
                (type == 1300) ||
                (type == 1200) ||
                (type == 1201) ||
                (type == 1202)
    }
}
