/*
 * Title-menu entry that starts a call through a ChatAddMenu found in ChatAddMenuPluginManager.
 * isVisible looks up the add menu and stores it in addMenu. handleCallClick reads that stored
 * menu, so a click works only after isVisible has run. A click first checks the meeting-ban tip
 * and then hands over to the menu's handler.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import android.app.Activity
import com.alibaba.android.dingtalk.extension.action.MenuObject
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.base.plugin.ChatAddMenu
import com.alibaba.taurus.im.helper.ImInterceptHelper
import com.alibaba.taurus.im.plugin.ChatAddMenuPluginManager
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.conversation.entrance.EntranceTools

/**
 * Registered under the plugin key "chat_title_tel_menu".
 */
@RegisterPlugin("chat_title_tel_menu")
open class ChatTelMenuPlugin : AbsChatTitleMenuPlugin() {
    /**
     * Set by isCallMenuAvailable and read by handleCallClick; it stays null when neither menu id
     * is found.
     */
    private var addMenu: ChatAddMenu? = null
    override fun isVisible(): Boolean {

        // isCallMenuAvailable runs before the hasOtherPeer check, so addMenu is refreshed even
        // when the entry ends up hidden.
        val isAddMenuVisible = isCallMenuAvailable() && conversation != null
        //判断是不是别的用户的场控会话，是的话，隐藏
        return if (EntranceTools.hasOtherPeer(conversation)) {
            false
        } else isAddMenuVisible
    }

    override fun onSelected(activity: Activity?) {
        // Replaces the activity from handleContext with the one given at selection.
        this.activity = activity
        handleCallClick()
    }

    override fun getMenuObject(): MenuObject? {
        val menu = MenuObject()
        menu.icon = createIcon(R.string.icon_videomeeting, false)
        menu.title = DinggovAppContext.getApplication().getString(R.string.dt_accessibility_make_call)
        return menu
    }

    private fun isCallMenuAvailable(): Boolean {
        // Menu id 1 is preferred; id 2 is tried only when id 1 is absent.
        addMenu = ChatAddMenuPluginManager.findChatAddMenu(1)
        if (addMenu == null) {
            addMenu = ChatAddMenuPluginManager.findChatAddMenu(2)
        }
        if (addMenu != null) {
            val conversation = conversation
            // Available only when the conversation's peer is not the current user, calls are not
            // forbidden, and it is not a tag-12 conversation.
            if (!(conversation != null && conversation.peerId == Utils.getCurrentUid())
                    && !ConversationUtils.isCallForbidden(conversation) && !ConversationUtil.isTag12Conversation(conversation)) {
                return true
            }
        }
        return false
    }

    /**
     * 点击视频会议
     */
    private fun handleCallClick() {
        // A missing add menu maps to id -1. When the id is a supported chat type and the ban tip
        // is shown, the click stops here.
        if (ChatAddMenuPluginManager.isChatTypeSupported(addMenu?.menuId ?: -1) && ImInterceptHelper.showMeetingBannedTip(conversation!!, activity!!)) {
            return
        }
        if (addMenu != null) {
            val handler = addMenu!!.handler
            // With a null handler the click does nothing.
            handler?.onMenuClick(activity, addMenu, conversation)
        }
    }
}
