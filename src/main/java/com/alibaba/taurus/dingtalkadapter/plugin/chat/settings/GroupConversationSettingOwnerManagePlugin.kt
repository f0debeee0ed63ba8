/*
 * Supplies the group-settings row that leads to group management, shown only to the group's owner
 * or admins. createView inflates the row once, sets its title and applies updateVisibility. It
 * also routes clicks on rl_menu_item to onEntryClicked and registers conversationListener, which
 * onRefresh removes after calling super. The listener checks visibility again when member roles or
 * the owner change in the current conversation. A click records a statistic and navigates to the
 * owner-settings page, where fillOwnerIntent attaches the conversation and the user's role type.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import java.io.Serializable

/**
 * @description 群设置页群管理入口
 */
@RegisterPlugin(value = "im_conversationSetting_menu_ownerManage_plugin", description = "群设置页面群管理入口")
open class GroupConversationSettingOwnerManagePlugin : IMConversationSettingMenuPlugin() {
    override fun createView(): View {
        view?.let { return it }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_nav_item_plugin, null)
        val titleTv = view!!.findViewById<TextView>(R.id.menu_item_title)
        titleTv.text = context.activity.getString(R.string.dt_conversation_manager_setting_title)
        tipsView = view!!.findViewById<TextView>(R.id.menu_item_tips)

        // This call must follow the inflate above, because updateVisibility writes through view!!.
        updateVisibility()
        view!!.findViewById<RelativeLayout>(R.id.rl_menu_item).setOnClickListener { onEntryClicked(this, it) }

        val conversationService = IMEngine.getIMService<ConversationService>(ConversationService::class.java)
        // With the ?. call, a null service means no listener is registered, and onRefresh then
        // skips the removal the same way.
        conversationService?.addConversationChangeListener(conversationListener)

        return view!!
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_nav_item_plugin
    }

    private fun updateVisibility() {
        val isAdmin = GroupAdminUtils.isGroupAdmin(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
        val isOwner = GroupAdminUtils.isGroupOwner(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
        // The row is GONE unless the current uid is an admin or the owner; for example, owner-only
        // gives VISIBLE and neither gives GONE.
        if (!isAdmin && !isOwner) {
            view!!.visibility = View.GONE
        } else {
            view!!.visibility = View.VISIBLE
        }
    }

    private val conversationListener = object : ConversationChangeListener() {
        override fun onMemberRoleChange(conversation: Conversation?, role: Int, openIds: MutableList<Long>?) {
            // Events for other conversations are ignored; only a matching conversationId triggers
            // a visibility check.
            if (conversation != null && conversation.conversationId() == context.conversation?.conversationId()) {
                updateVisibility()
            }
        }

        override fun onGroupOwnerChange(conversation: Conversation?) {
            if (conversation != null && conversation.conversationId() == context.conversation?.conversationId()) {
                updateVisibility()
            }
        }
    }

    private var tipsView: TextView? = null

    override fun onRefresh() {
        super.onRefresh()
        val conversationService = IMEngine.getIMService<ConversationService>(ConversationService::class.java)
        conversationService?.removeConversationChangeListener(conversationListener)
    }

    companion object {
        private fun onEntryClicked(plugin: GroupConversationSettingOwnerManagePlugin, v: View?) {
            DoraemonTools.getStatistics().ctrlClicked("Management_GroupSetting_Click")
            // The lambda given to to() receives an Intent and returns it filled by
            // fillOwnerIntent.
            DoraemonTools
                .getNavigator(plugin.context.activity)
                .to("https://qr.dingtalk.com/conversation/conversation_owner_settings.html")
                { intent -> fillOwnerIntent(plugin, intent) }
        }

        private fun fillOwnerIntent(plugin: GroupConversationSettingOwnerManagePlugin, intent: Intent): Intent {
            val isMaster = GroupAdminUtils.isGroupOwner(plugin.context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
            if (plugin.context != null) {
                // The as cast throws ClassCastException if the conversation object does not
                // implement Serializable.
                intent.putExtra("conversation", plugin.context.conversation as Serializable)
                // Owners get MASTER's typeValue; every other user gets ADMIN's, since only
                // ownership is checked here.
                intent.putExtra("intent_key_role_type", if (isMaster) Member.RoleType.MASTER.typeValue() else Member.RoleType.ADMIN.typeValue())
            }
            return intent
        }
    }
}
