/*
 * Decides whether a message gets the copy item, id 1, by trying a series of checks in turn; the
 * first one that passes builds the item. createHandler maps id 1 to MenuCopyHandler. Every check
 * that passes yields the same MenuObject.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuCopyHandler
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "复制菜单", value = "im_chat_menu_copy_gb")
open class CopyMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // Without content there is no type to test, so no item is built.
        if (message.messageContent() == null) {
            return null
        }
        val  messageType: Int = message.messageContent().type()
        // Copyable types, type 3100, and messages with original markdown text all pass here,
        // before any other check.
        if (MessageUtils.isCopyableType(messageType) || 3100 == messageType || !TextUtils.isEmpty(MarkdownReplyUtils.getOriginalMarkdown(message))) {
            return MenuObject(1, R.string.chat_menu_copy, null, MenuIcon(R.string.icon_copy), false, sortIndexOf(1))
        }
        // This path applies only while the long-click optimisation switch is on, the message can
        // be copied on long click, and copying is not blocked.
        if (IMGrayUtil.isChatLongClickMenuOptimizeEnabled() && MessageUtils.canCopyOnLongClick(message) && !MessageUtils.isCopyBlocked(message)) {
            return MenuObject(1, R.string.chat_menu_copy, null, MenuIcon(R.string.icon_copy), false, sortIndexOf(1))
        }
        if (MessageUtils.isCopyableMessage(message)) {
            return MenuObject(1, R.string.chat_menu_copy, null, MenuIcon(R.string.icon_copy), false, sortIndexOf(1))
        }
        // The copy content is looked up only when the activity is a ChatMsgBaseActivity; any other
        // activity passes null to canCopy.
        return if (MessageUtils.canCopy(message, if (activity is ChatMsgBaseActivity) activity.getChatHelper().getCopyContent(message) else null)) {
            MenuObject(1, R.string.chat_menu_copy, null, MenuIcon(R.string.icon_copy), false, sortIndexOf(1))
        } else {
            null
        }
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        // Only id 1 produces a handler; other ids give null.
        return when (menuObject.id) {
            1 -> {
                MenuCopyHandler()
            }
            else -> {
                null
            }
        }
    }
}
