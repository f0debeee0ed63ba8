/*
 * Adds a "quote" entry (id 17) to a chat message's long-press menu and maps that id to
 * ReplyMenuHandler. The entry is built only for quotable messages that pass bindMessage, and only
 * when the host activity allows replies. createHandler recognises only ids that buildMenu itself
 * produces.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.ReplyMenuHandler
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "回复菜单", value = "im_chat_menu_reply_gb")
open class ReplyMenuPlugin : BaseMenuPlugin() {

    /**
     * Checks run cheapest-to-host order: quotability and conversation/content filters first, then
     * the activity's reply switch; any failing check yields null, meaning no menu item.
     */
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // Defaults to true so hosts that are not ChatMsgBaseActivity still show the item; only
        // that activity type can veto it.
        var priority = true
        if (!MarkdownReplyUtils.isQuotable(message, null) || !bindMessage(message)){
            return null
        }

        if (activity is ChatMsgBaseActivity) {
            priority = activity.isReplyEnabled()
        }

        return when {
            priority -> {
                val content = R.string.dt_im_message_quote
                // The id 17 here must match the branch in createHandler, or tapping the item finds
                // no handler; sortIndexOf is queried with the same id.
                MenuObject(17, content, null, MenuIcon(R.string.icon_replymessage), false, sortIndexOf(17))
            }
            else -> null
        }
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        return when (menuObject.id) {
            17 ->
                ReplyMenuHandler()
            else -> null
        }
    }

    /**
     * Returns false for any message in a conversation tagged 12, whatever its content, and
     * otherwise false only for the content types listed below; all other types are allowed.
     */
    private fun bindMessage(message: Message): Boolean {
        val tag = message.conversation().tag().toInt()
        if (tag == 12) {
            return false
        }
        // message content types that cannot be quoted
        when (message.messageContent().type()) {
            1204,
            1300 -> return false
            1200,
            1201,
            1202 ->
                return false
        }
        return true
    }
}
