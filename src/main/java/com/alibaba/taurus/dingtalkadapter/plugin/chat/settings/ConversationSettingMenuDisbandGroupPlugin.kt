/*
 * Adds a red disband-group item to the group settings menu. createView builds the item once and
 * caches it in view. Strict groups get a dimmed item with a tip and no click handler; other groups
 * open a confirm dialog on click. createView also registers a change listener so that role and
 * owner changes for this conversation re-run updateRoleState, which decides whether the item
 * shows; onRefresh unregisters it. Confirming calls Conversation.disband, which on success
 * navigates home and finishes the activity.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member

/**
 * @Tag im_conversationSetting_menu_disband_group_plugin
 * @brief 群设置里面的解散群菜单插件
 */
@RegisterPlugin(
    cacheType = PluginCacheType.NO_CACHE,
    description = "群设置里面的解散群菜单插件",
    value = "im_conversationSetting_menu_disband_group_plugin"
)
open class ConversationSettingMenuDisbandGroupPlugin: IMConversationSettingMenuPlugin() {

    /**
     * The answer is computed once and cached through checked. If the conversation is null, the
     * cache still locks in false, so later calls return false even after a conversation appears. A
     * group counts as strict when its extension matches group type zero or one.
     */
    private fun isStrictGroup(): Boolean {
        if (checked) return strictGroup
        checked = true
        val conversation: Conversation = context.conversation ?: return false
        strictGroup = ConversationUtil.isGroupTypeZero(conversation.extension()) || ConversationUtil.isGroupTypeOne(conversation.extension())
        return strictGroup
    }

    /**
     * Set by the first isStrictGroup call; strictGroup holds the cached answer.
     */
    private var checked: Boolean = false
    private var strictGroup: Boolean = false
    /**
     * Starts as ORDINARY and is overwritten by every updateRoleState call before canDisbandGroup
     * reads it.
     */
    private var roleType: Member.RoleType = Member.RoleType.ORDINARY

    override fun createView(): View {
        // Returns the cached view, so the content, click handler and change listener are set up
        // only on the first call.
        view?.let { return it }
        val menuView = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_disband_plugin, null)
        view = menuView

        // init content
        menuView.findViewById<TextView>(R.id.menu_disband).let {
            it.setText(R.string.conversation_ban)
            it.setTextColor(ContextUtils.getColor(R.color.ui_common_red1_color))
        }

        // init listener
        if (isStrictGroup()) { // strict group
            menuView.visibility = View.VISIBLE
            menuView.findViewById<View>(R.id.conversation_setting_disband)?.alpha = 0.4f
            menuView.findViewById<TextView>(R.id.tv_disband_group_tip)?.let {
                it.setText(R.string.im_strict_group_setting_disband_tips)
                it.visibility = View.VISIBLE
            }
        } else {
            menuView.findViewById<TextView>(R.id.tv_disband_group_tip)?.let {
                it.visibility = View.GONE
            }
            menuView.setOnClickListener {
                showDisbandDialog()
            }
        }

        // bind listener
        IMEngine.getIMService(ConversationService::class.java).addConversationChangeListener(changeListener)
        // Runs after view is assigned, because updateRoleState reads view to set visibility.
        updateRoleState()
        return menuView
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_item_disband_plugin
    }

    /**
     * Both callbacks compare conversation ids, so only changes to this plugin's own conversation
     * re-check the role.
     */
    private val changeListener: ConversationChangeListener = object : ConversationChangeListener() {
        override fun onMemberRoleChange(conversation: Conversation?, role: Int, openIds: MutableList<Long>?) {
            if (conversation != null && conversation.conversationId() == context.conversation?.conversationId()) {
                updateRoleState()
            }
        }

        override fun onGroupOwnerChange(conversation: Conversation?) {
            if (conversation != null && conversation.conversationId() == context.conversation?.conversationId()) {
                updateRoleState()
            }
        }
    }

    /**
     * Owner is checked before admin, so a user who is both becomes MASTER, and an admin who is not
     * the owner becomes ADMIN. Both checks use the current uid from UserEngineInterface.
     */
    private fun updateRoleState() {
        val currentUserIsAdmin: Boolean = GroupAdminUtils.isGroupAdmin(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
        if (GroupAdminUtils.isGroupOwner(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)) {
            // 群主
            this.roleType = Member.RoleType.MASTER
        } else if (currentUserIsAdmin) {
            // 管理员
            this.roleType = Member.RoleType.ADMIN
        } else {
            // 普通成员
            this.roleType = Member.RoleType.ORDINARY
        }
        val pluginView = view
        // The item is shown or hidden again on every role check.
        if (pluginView != null && ConversationUtils.canDisbandGroup(context.conversation, this.roleType)) {
            // 允许解散群
            pluginView.visibility = View.VISIBLE
        } else {
            // 不允许解散群
            view.visibility = View.GONE
        }
    }

    /**
     * Records a click stat, then asks for confirmation. The positive button is labelled cancel and
     * only dismisses the dialog; the negative button carries the confirm text and runs
     * disbandGroup.
     */
    private fun showDisbandDialog() {
        IMUtUtils.uploadConversationSpm(context.conversation, "disband_group_click")
        val builder = DDAppCompatAlertDialog.Builder(context.activity)
        builder
            .setMessage(R.string.conversation_disband_tip)
            .setPositiveButton(R.string.cancel) { _, _ -> }
            .setNegativeButton(R.string.conversation_disband_ok) { dialogInterface, which ->
                disbandGroup(dialogInterface, which)
            }
        builder.setLifeCycleEnabled(true).show()
    }

    /**
     * The dialog and button arguments are unused. Progress is shown before the request and hidden
     * in both the success and the failure callback.
     */
    private fun disbandGroup(dialogInterface: DialogInterface, i: Int) {
        IMUtUtils.uploadConversationSpm(context.conversation, "disband_group_confirm")
        showProgress(R.string.conversation_disbanding)
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("DismissGroup_GroupSetting_Click", createUtParams())
        val conversation = this.context.conversation
        // The callback goes through EventButler.newCallback together with the activity, and the
        // returned object is cast back to Callback<Void?> for disband.
        val callback = (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback(object: Callback<Void> {
            override fun onSuccess(data: Void?) {
                hideProgress()
                // On success the settings page of the disbanded group is left: open the home page,
                // then finish this activity.
                MainModuleInterface.getInterfaceImpl().nav2HomePage(this@ConversationSettingMenuDisbandGroupPlugin.context.activity, null)
                this@ConversationSettingMenuDisbandGroupPlugin.context.activity.finish()
            }

            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace("IMConversationSettingMenuPlugin", arrayOf("disband exception, code: ", code, ", reason: ", reason))
                // Every failure is traced. Code "101002" skips the error toast, but progress is
                // still hidden.
                if ("101002" != code) {
                    AndTools.showErrorToast(code, reason)
                }
                hideProgress()
            }

            override fun onProgress(updated: Void?, info: Int) {
                // ignore
            }
        }, Callback::class.java, this.context.activity)
        conversation.disband(callback as Callback<Void?>)
    }

    /**
     * Adds is_group_manager to the conversation's stat properties, "1" for a manager and "0"
     * otherwise; disbandGroup sends these with its click stat.
     */
    override fun createUtParams(): MutableMap<String, String> {
        val properties = IMUtUtils.buildConversationProps(context.conversation)
        properties["is_group_manager"] = if (GroupAdminUtils.isGroupManager(context.conversation)) "1" else "0"
        return properties
    }

    /**
     * Unregisters the listener added in createView. view stays cached, so a later createView
     * returns before registering again.
     */
    override fun onRefresh() {
        super.onRefresh()
        IMEngine.getIMService(ConversationService::class.java).removeConversationChangeListener(changeListener)
    }
}
