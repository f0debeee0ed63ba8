/*
 * Offers a copy-link item, id 22, only for messages of content type 102 that are not live-meeting
 * messages. createHandler turns that same id into a MenuCopyLinkHandler.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuCopyLinkHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "复制链接菜单", value = "im_chat_menu_copy_link_gb")
open class CopyLinkMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // Either condition alone hides the item, so a type-102 live-meeting message gets no
        // copy-link entry.
        if (102 != message.messageContent().type() || IMUtils.isLiveMeetingMessage(message)) {
            return null
        }
        // Id 22 is mapped to "copy" in sortIndexOf, so this item takes the same position as plain
        // copy.
        return MenuObject(22, R.string.dt_im_copy_link, null, MenuIcon(R.string.icon_copy), false, sortIndexOf(22))
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        // Any id other than the 22 built above yields no handler.
        return when (menuObject.id) {
            22 -> {
                MenuCopyLinkHandler()
            }
            else -> {
                null
            }
        }
    }
}
