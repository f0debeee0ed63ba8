/*
 * Offers a "resend" entry (id 4) for messages whose status is OFFLINE and hands taps on it to
 * MenuResendHandler. Combined messages never get the entry, even when offline.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.MenuResendHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(description = "重发菜单", value = "im_chat_menu_resend_gb")
open class ResendMenuPlugin : BaseMenuPlugin() {

    /**
     * Both conditions must hold: status OFFLINE and not combined. A sent or failed-other-way
     * message returns null before the combined check runs.
     */
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        return if (Message.MessageStatus.OFFLINE == message.status()) {
            if (CombinedMsgUtils.isCombined(message)) {
                null
            } else {
                val content = R.string.chat_menu_resend
                // The id 4 must stay in step with createHandler's branch so the built item
                // resolves to MenuResendHandler.
                MenuObject(4, content, null, MenuIcon(R.string.icon_send), false, sortIndexOf(4))
            }
        } else {
            null
        }
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        return when (menuObject.id) {
            4 ->
                MenuResendHandler()
            else -> null
        }
    }
}
