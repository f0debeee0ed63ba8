/*
 * Declares a plugin of type "chat_pop_up_menu" that receives a conversation, a message and a
 * pop-up menu item, and returns whether it handled the click.
 */
package com.alibaba.android.dingtalkim.plugin.extension

import com.alibaba.android.dingtalk.plugin.IPlugin
import com.alibaba.android.dingtalk.plugin.annotation.Plugin
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@Plugin(type = "chat_pop_up_menu")
interface IChatPopUpMenuPlugin : IPlugin {

    enum class MenuItem {
        OnlineCoach
    }

    /**
     * 是否处理了点击事件
     */
    fun handleMenuItem(conversation: Conversation?, message: Message?, menuItem: MenuItem?): Boolean
}
