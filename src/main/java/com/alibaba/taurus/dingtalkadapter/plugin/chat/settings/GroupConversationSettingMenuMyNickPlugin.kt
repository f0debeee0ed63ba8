/*
 * Adds the my-group-nickname row to the group settings page and keeps its description in step with
 * the current user's nick. createView inflates the row once and hides it for limited
 * conversations. Otherwise it wires the click to open the nick-editing page with the conversation
 * id and a timestamp seed, registers a GroupNickListener, makes the row visible and then loads the
 * nick. Loading first asks listGroupNicks for the current user and, if that fails, falls back to
 * getGroupNick; each path writes either the nick or a not-set text into descView. The companion
 * object holds helpers that take the plugin explicitly, and the listener is removed in both
 * onRefresh and onDestroy.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.GroupNickListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.adapter.Utils

@RegisterPlugin(value = "im_conversationSetting_menu_groupMyNick_plugin", description = "群设置页面设置群昵称")
open class GroupConversationSettingMenuMyNickPlugin : IMConversationSettingMenuPlugin() {
    /**
     * Set in createView but left null for limited conversations, so every later write uses a safe
     * call and then does nothing.
     */
    private var descView: TextView? = null
    /**
     * The only use of this view is to hide it, in resetMenuItem.
     */
    private var tipsView: TextView? = null

    override fun createView(): View {
        if (view != null) {
            return view
        }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_nav_item_plugin, null)
        // Limited conversations get a hidden row before the listener is registered or any nick is
        // requested.
        if (ConversationUtils.isLimitedConversation(context.conversation)) {
            view?.visibility = View.GONE
            return view
        }
        val titleView = view.findViewById<TextView>(R.id.menu_item_title)
        titleView.text = context.activity.getString(R.string.dt_im_conversation_settings_my_group_nick)
        descView = view?.findViewById(R.id.menu_item_desc)
        descView?.visibility = View.VISIBLE
        tipsView = view?.findViewById(R.id.menu_item_tips)
        view.findViewById<RelativeLayout>(R.id.rl_menu_item).setOnClickListener { v ->
            onNickItemClick(this@GroupConversationSettingMenuMyNickPlugin, v)
        }
        view.findViewById<View>(R.id.menu_top_divider).visibility = View.GONE
        (IMEngine.getIMService(GroupNickService::class.java) as GroupNickService).addGroupNickListener(nickListener)
        // resetMenuItem has to run first, because loadGroupNicks returns early unless the view is
        // VISIBLE.
        resetMenuItem()
        loadGroupNicks()
        return view
    }

    companion object {
        private fun showMenuItem(plugin: GroupConversationSettingMenuMyNickPlugin) {
            plugin.resetMenuItem()
        }

        private fun onNickItemClick(plugin: GroupConversationSettingMenuMyNickPlugin, v: View) {
            DoraemonTools.getStatistics().ctrlClicked("Nickname_GroupSetting_Click")
            // The click time goes along as a seed extra, so each tap sends a distinct value.
            val seed = System.currentTimeMillis()
            val navigator: Navigator = Doraemon.getArtifact("NAVIGATOR") as Navigator
            // The lambda fills the intent before navigation, adding the conversation id and the
            // seed through putModifyNickExtras.
            navigator.from(plugin.context.activity).to("https://qr.dingtalk.com/im/modify_group_nick_new") { intent: Intent ->
                putModifyNickExtras(plugin, seed, intent)
            }
        }

        private fun putModifyNickExtras(plugin: GroupConversationSettingMenuMyNickPlugin, seed: Long, intent: Intent): Intent {
            intent.putExtra("conversation_id", plugin.context.conversation.conversationId())
            intent.putExtra("intent_key_modify_group_nick_seed", seed)
            return intent
        }

        /**
         * Returns the description view, which is null before createView runs and for limited
         * conversations.
         */
        fun getDescView(plugin: GroupConversationSettingMenuMyNickPlugin): TextView? {
            return plugin.descView
        }

        fun refreshMyNick(plugin: GroupConversationSettingMenuMyNickPlugin, currentUserAccountId: Long) {
            plugin.loadMyNick(currentUserAccountId)
        }

        /**
         * Each pushed nick with the current open id overwrites the description: a non-empty nick
         * is shown and an empty one shows the not-set text. Nicks of other members are ignored,
         * and if several match, the last one wins.
         */
        private fun onGroupNicksChanged(plugin: GroupConversationSettingMenuMyNickPlugin, nicks: MutableList<GroupNickObject>) {
            for (nick in nicks) {
                if (nick.openId == Utils.getCurrentOpenId()) {
                    if (!TextUtils.isEmpty(nick.groupNick)) {
                        val descView = getDescView(plugin)
                        if (null != descView) {
                            descView.text = nick.groupNick
                        }
                    } else {
                        val descView = getDescView(plugin)
                        if (null != descView) {
                            descView.setText(R.string.dt_im_group_nick_not_set)
                        }
                    }
                }
            }
        }
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_nav_item_plugin
    }

    override fun onRefresh() {
        super.onRefresh()
        (IMEngine.getIMService(GroupNickService::class.java) as GroupNickService).removeGroupNickListener(nickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        (IMEngine.getIMService(GroupNickService::class.java) as GroupNickService).removeGroupNickListener(nickListener)
    }

    /**
     * Returns without touching the view when the conversation is null; otherwise it restores full
     * visibility, opacity and clickability and hides the tips.
     */
    private fun resetMenuItem() {
        if (null == context.conversation) {
            return
        }
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.isClickable = true
        tipsView?.visibility = View.GONE
    }

    private fun loadGroupNicks() {
        // Proceeds only on a visible row, which createView ensures by calling resetMenuItem first.
        if (view.visibility != View.VISIBLE) {
            return
        }
        // The query asks for exactly one member, the current user, so only result[0] is examined
        // below.
        val currentUserAccountId: Long = UserEngineInterface.getInterfaceImpl().currentUid
        (IMEngine.getIMService(GroupNickService::class.java) as GroupNickService).listGroupNicks(context.conversation.conversationId(),
                mutableListOf<Long>(currentUserAccountId),
                (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback(object : Callback<List<GroupNickObject>> {
                    override fun onSuccess(result: List<GroupNickObject>?) {
                        // A null or empty result shows the not-set text and returns without
                        // calling showMenuItem, unlike the other paths.
                        if (result.isNullOrEmpty()) {
                            descView?.setText(R.string.dt_im_group_nick_not_set)
                            return
                        }
                        val groupNick: GroupNickObject? = result[0]
                        if (groupNick != null && !TextUtils.isEmpty(groupNick.groupNick)) {
                            descView?.text = groupNick.groupNick
                        } else {
                            descView?.setText(R.string.dt_im_group_nick_not_set)
                        }
                        // showMenuItem only calls resetMenuItem again.
                        showMenuItem(this@GroupConversationSettingMenuMyNickPlugin)
                    }

                    override fun onException(code: String, reason: String) {
                        // fall back to querying the current user's nick on its own
                        refreshMyNick(this@GroupConversationSettingMenuMyNickPlugin, currentUserAccountId)
                        // The row is reset at once, while the nick text arrives later from the
                        // single-nick request.
                        showMenuItem(this@GroupConversationSettingMenuMyNickPlugin)
                    }

                    override fun onProgress(data: List<GroupNickObject>?, progress: Int) {
                    }
                }, Callback::class.java, context.activity) as Callback<MutableList<GroupNickObject>>)
    }

    /**
     * This single-nick query runs only as the fallback from loadGroupNicks; a null result, an
     * empty nick and an error all show the not-set text.
     */
    private fun loadMyNick(currentUserAccountId: Long) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        (IMEngine.getIMService(GroupNickService::class.java) as GroupNickService).getGroupNick(context.conversation.conversationId(), currentUserAccountId,
                (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback(object : Callback<GroupNickObject?> {
                    override fun onSuccess(result: GroupNickObject?) {
                        if (result == null || TextUtils.isEmpty(result.groupNick)) {
                            descView?.setText(R.string.dt_im_group_nick_not_set)
                        } else {
                            descView?.text = result.groupNick
                        }
                    }

                    override fun onException(code: String, reason: String) {
                        descView?.setText(R.string.dt_im_group_nick_not_set)
                    }

                    override fun onProgress(data: GroupNickObject?, progress: Int) {
                    }
                }, Callback::class.java, context.activity))
    }

    /**
     * Held in a field so that add and remove receive the same listener instance; it forwards each
     * pushed batch to onGroupNicksChanged.
     */
    private val nickListener: GroupNickListener = GroupNickListener { nicks: MutableList<GroupNickObject> ->
        onGroupNicksChanged(this, nicks)
    }
}
