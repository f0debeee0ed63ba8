/*
 * Provides the group-settings row that shows the group name and lets the user rename it.
 * createView inflates the row once, fills the description TextView with the conversation's
 * originalTitle, routes clicks to modifyGroupName and registers conversationListener with the IM
 * ConversationService; onRefresh unregisters it. A rename goes through
 * ConversationSettingUtils.modifyGroupTitle. Its onStart shows progress, and its onSuccess fetches
 * the conversation again through a callback wrapped by EventButler. The fetched title is written
 * to the row and broadcast locally. Title changes reported by the service update the same TextView
 * through the listener.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

/**
 * description:群设置页面群名称
 */
@RegisterPlugin(value = "im_conversationSetting_menu_groupName_plugin", description = "群设置页面群名称")
open class GroupConversationSettingNamePlugin : IMConversationSettingMenuPlugin() {
    /**
     * Description TextView holding the shown title; createView sets it, and both the listener and
     * the rename result read it through getTitleView.
     */
    private var titleView: TextView? = null

    fun setTitleView(titleView: TextView?) {
        this.titleView = titleView
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    override fun createView(): View {
        view?.let { return it }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_pure_text_plugin, null)
        val conversationTitleTv = view!!.findViewById<TextView>(R.id.menu_item_title)
        conversationTitleTv.setText(R.string.conversation_title)

        titleView = view!!.findViewById<TextView>(R.id.menu_item_desc)
        titleView!!.text = context.conversation.originalTitle()
        view!!.setOnClickListener { onTitleItemClicked(this, it) }

        val conversationService = IMEngine.getIMService<ConversationService>(ConversationService::class.java)
        // Registration happens only on the first createView, because later calls return the cached
        // view before reaching this point.
        conversationService.addConversationChangeListener(conversationListener)

        return view!!
    }

    /**
     * Although it is declared after createView, the initializer runs during construction, so the
     * listener already exists when createView registers it.
     */
    private val conversationListener = object : ConversationChangeListener() {
        override fun onTitleChanged(list: List<Conversation>) {
            if (list.isNotEmpty()) {
                for (conversation in list) {
                    // Only an entry with the same conversationId and a non-null title updates the
                    // row, and the row then shows originalTitle rather than title.
                    if (conversation.conversationId() == context.conversation.conversationId() && conversation.title() != null && this@GroupConversationSettingNamePlugin.getTitleView() != null) {
                        getTitleView()?.let {
                            it.text = conversation.originalTitle()
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改群名称
     */
    private fun modifyGroupName() {
        // The rename runs only if a conversation exists and either it is not limited to owner
        // edits or the current user is the owner; otherwise the click does nothing.
        if (context.conversation != null && (!context.conversation.onlyOwnerModifiable || GroupAdminUtils.isCurrentUserGroupOwner(context.conversation))) {
            DoraemonTools.getStatistics().ctrlClicked("ModifyGroupName_GroupSetting_Click")
            // The organization id of the conversation is passed into modifyGroupTitle along with
            // the activity and the conversation.
            val orgId: Long = ConversationUtils.getOrgId(context.conversation)
            ConversationSettingUtils.modifyGroupTitle(
                context.activity,
                context.conversation,
                orgId,
                object : ConversationSettingUtils.ICommonCallback<Void> {
                    override fun onStart() {
                        showProgress(R.string.updating_conversation_title)
                    }

                    override fun onSuccess(v: Void?) {
                        val conversationService = IMEngine.getIMService<ConversationService>(ConversationService::class.java)
                        // The Callback is wrapped by the EVENTBUTLER artifact, together with the
                        // activity, before it is passed to getConversation.
                        val callback = (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback<Callback<Conversation>>(object : Callback<Conversation> {
                            override fun onSuccess(c: Conversation?) {
                                handleTitleResult(c)
                            }

                            override fun onProgress(conversation: Conversation?, i: Int) {
                                handleProgress(conversation, i)
                            }

                            override fun onException(code: String, reason: String) {
                                AndTools.showToast(ContextUtils.getString(R.string.update_title_error))
                                hideProgress()
                            }

                            private fun handleProgress(conversation: Conversation?, percent: Int) {}

                            // Both branches hide the progress shown in onStart; a null result
                            // leaves the row text unchanged and sends no broadcast.
                            private fun handleTitleResult(c: Conversation?) {
                                if (c == null) {
                                    hideProgress()
                                    return
                                }
                                hideProgress()
                                getTitleView()!!.text = c.originalTitle()
                                pushTitle(c.originalTitle())
                            }

                        }, Callback::class.java, context.activity)
                        // The row is updated from this freshly fetched conversation, not from the
                        // input given to modifyGroupTitle.
                        conversationService.getConversation(callback, context.conversation.conversationId())
                    }

                    // A failed rename shows the same error toast as a failed reload and clears the
                    // progress.
                    override fun onFail(code: String, reason: String) {
                        AndTools.showToast(ContextUtils.getString(R.string.update_title_error))
                        hideProgress()
                    }
                })
        }
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_item_pure_text_plugin
    }

    /**
     * Removes the title listener that createView added.
     */
    override fun onRefresh() {
        IMEngine.getIMService<ConversationService>(ConversationService::class.java).removeConversationChangeListener(conversationListener)
    }

    /**
     * 通知群名称变更
     */
    private fun pushTitle(newTitle: String) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action get the cid and the new title.
        val intent = Intent("com.workapp.conversation.title.CHANGED")
        intent.putExtra("cid", context.conversation.conversationId())
        intent.putExtra("conversation_title", newTitle)
        LocalBroadcastManager.getInstance(context.activity).sendBroadcast(intent)
    }

    companion object {
        private fun onTitleItemClicked(plugin: GroupConversationSettingNamePlugin, v: View?) {
            // Click handler kept in the companion; it receives the plugin explicitly and just
            // calls modifyGroupName.
            plugin.modifyGroupName()
        }
    }
}
