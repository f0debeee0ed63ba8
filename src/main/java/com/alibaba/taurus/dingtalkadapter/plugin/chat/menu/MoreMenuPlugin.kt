/*
 * Decides whether a message gets the multi-select item, id 6, and createHandler maps that id to
 * MenuMoreHandler. Messages that support multi-select get the item at once. Type 300 and 301
 * messages in tag-7 conversations also always get it. All other messages face a list of
 * exclusions.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuMoreHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "多选菜单", value = "im_chat_menu_more_gb")
open class MoreMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // This check comes first, so a message that supports multi-select gets the item even if a
        // later exclusion would match.
        if (MessageUtils.supportsMultiSelect(message)) {
            return MenuObject(6, R.string.message_multiple_choice, null, MenuIcon(R.string.icon_multiset), false, sortIndexOf(6))
        }
        // The block is skipped only in a tag-7 conversation with content type 300 or 301; such
        // messages fall through and get the item below.
        if (7L != conversation.tag() ||
            (301 != message.messageContent().type() &&
                    300 != message.messageContent().type())) {
            // Any single true term hides the item. Because && binds tighter than ||, the
            // unsupported-message term counts only when the conversation is also not a
            // multi-select conversation. Inside this block, the 7L test is always false, since tag
            // 7 reaches here only for types other than 300 and 301.
            return if (4L == conversation.tag() ||
                10L == conversation.tag() ||
                7L == conversation.tag() ||
                201 == message.messageContent().type() ||
                101 == message.messageContent().type() ||
                2700 == message.messageContent()
                    .type() ||
                2702 == message.messageContent()
                    .type() ||
                MessageUtils.isMultiSelectBlocked(message) ||
                !isMessageSupported(conversation, message) &&
                !ConversationUtils.isMultiSelectConversation(conversation) ||
                CombinedMsgUtils.isCombined(message) ||
                MessageUtils.isDeleteOnlyMessage(message)) {
                null
            } else {
                MenuObject(6, R.string.message_multiple_choice, null, MenuIcon(R.string.icon_multiset), false, sortIndexOf(6))
            }
        }
        // Reached only by tag-7 messages of type 300 or 301.
        return MenuObject(6, R.string.message_multiple_choice, null, MenuIcon(R.string.icon_multiset), false, sortIndexOf(6))
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        // Only id 6 produces a handler; other ids give null.
        return when (menuObject.id) {
            6 -> {
                MenuMoreHandler()
            }
            else -> {
                null
            }
        }
    }
}
