/*
 * Decides whether a chat pop-up menu item is handled for a conversation and message by delegating
 * to a menu plugin. When online coaching is enabled for the conversation, it uses a
 * conversation-specific plugin looked up from the IM module, and otherwise a default
 * ChatPopUpMenuPlugin.
 */
package com.alibaba.android.dingtalkim.menu

import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IChatPopUpMenuPlugin
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatPopUpMenuPlugin
import com.alibaba.android.dingtalkim.plugin.impl.education.util.EducationPluginUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

class PopUpMenuProxy {
    companion object {
        @JvmStatic
        fun isMenuItemAvailable(conversation: Conversation?, message: Message?, item: IChatPopUpMenuPlugin.MenuItem?): Boolean {
            var plugin: IChatPopUpMenuPlugin? = null
            if (EducationPluginUtils.isOnlineCoachEnabled(conversation)) {
                plugin = Lego.getInstance().getManager(Module.IM).getPlugin(IMBizCode.fromConversation(conversation), IChatPopUpMenuPlugin::class.java)
            }

            // A lookup that returns no plugin also falls back to the default, which is created
            // fresh on each call.
            return if (plugin != null) plugin.handleMenuItem(conversation, message, item) else ChatPopUpMenuPlugin().handleMenuItem(conversation, message, item)
        }
    }
}
