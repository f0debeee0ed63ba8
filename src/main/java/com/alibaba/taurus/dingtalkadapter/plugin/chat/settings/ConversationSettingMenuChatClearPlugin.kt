/*
 * Adds a "clear chat history" row to conversation settings. createView inflates the row once and
 * caches it in view. A click opens a confirm dialog, and confirming runs performClear.
 * performClear shows progress, disables the row, logs a statistics click, and clears the
 * conversation through an EventButler-wrapped callback. Both the success and the failure callback
 * hide the progress and re-enable the row, so the row stays disabled until one of them runs.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.Callback

/**
 * 会话设置中的[清除客户端聊天记录]插件
 */
@RegisterPlugin(value = "im_conversationSetting_menu_clear_chat_plugin",
        description = "群设置里面的清除聊天记录菜单插件", cacheType = PluginCacheType.NO_CACHE)
open class ConversationSettingMenuChatClearPlugin : IMConversationSettingMenuPlugin() {

    /**
     * The layout resource id also serves as the menu id.
     */
    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_nav_item_plugin
    }

    override fun createView(): View {
        // Returns the cached row on later calls, so the title and click listener are set only
        // once.
        if (view != null) {
            return view
        }
        val layout = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_nav_item_plugin, null)
        view = layout

        val title =  layout.findViewById<TextView>(R.id.menu_item_title)
        title.setText(R.string.conversation_list_clear)

        layout.setOnClickListener { clicked -> onMenuClicked(this, clicked) }
        return layout
    }

    private fun showClearConfirmDialog() {
        val builder = DDAppCompatAlertDialog.Builder(context.activity)
        builder.setMessage(R.string.dt_im_msg_clear_dialog_content)
                .setNegativeButton(R.string.cancel) { dialog, which -> onCancelClicked(dialog, which) }
                .setPositiveButton(R.string.sure) { dialog, which -> performClear(this, dialog, which) }
        // Cancel does nothing; only the positive button clears the chat.
        builder.setLifeCycleEnabled(true).show()
    }

    companion object {
        private fun onMenuClicked(plugin: ConversationSettingMenuChatClearPlugin, view: View?) {
            plugin.showClearConfirmDialog()
        }

        private fun onCancelClicked(dialog: DialogInterface?, which: Int) {
            // do nothing
        }

        private fun performClear(plugin: ConversationSettingMenuChatClearPlugin, dialog: DialogInterface?, which: Int) {
            plugin.showProgress(R.string.conversation_clearing)
            // Disabling the row blocks a second clear until a callback enables it again.
            plugin.view.setEnabled(false)
            val params = HashMap<String, String>()
            params["type"] = "setting"
            // A conversation whose tag() equals 16 adds isretail=true to the statistics params;
            // every clear sends type=setting.
            if (plugin.context.conversation != null && plugin.context.conversation.tag() == 16L) {
                params["isretail"] = "true"
            }

            DoraemonTools.getStatistics().ctrlClicked("ClearMessages_GroupSetting_Click", params)
            val eventButler =
                    Doraemon.getArtifact("EVENTBUTLER") as EventButler
            // The callback is wrapped by EventButler together with the activity before it is
            // handed to clear.
            plugin.context.conversation.clear(eventButler.newCallback(object : Callback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    plugin.hideProgress()
                    plugin.view.setEnabled(true)
                    AndTools.showToast(R.string.conversation_clear_success)
                }
                // Progress updates are ignored; only the final result changes the UI.
                override fun onProgress(aVoid: Void?, i: Int) {}
                override fun onException(code: String, reason: String) {
                    plugin.hideProgress()
                    plugin.view.setEnabled(true)
                    AndTools.showToast(R.string.conversation_clear_failed)
                }
            }, Callback::class.java, plugin.context.activity))
        }
    }
}
