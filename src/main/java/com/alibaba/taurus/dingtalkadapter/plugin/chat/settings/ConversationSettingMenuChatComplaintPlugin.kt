/*
 * Adds a complaint row to conversation settings that opens a configured page. The URL comes from
 * the tenant config, with a flavor string resource as fallback. With no URL the row is hidden.
 * With one, a click navigates to that URL through NavService.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger

@RegisterPlugin("im_chat_complaint_plugin")
open class ConversationSettingMenuChatComplaintPlugin : IMConversationSettingMenuPlugin() {

    companion object{
        const val TAG = "ChatComplaintPlugin"
    }
    override fun createView(): View {
        // The URL is looked up on every call, before the cache check, so a missing URL hides the
        // row even after it was built once.
        val url = BundlePlatform.getService(ConfigService::class.java)
                ?.getStringConfigWithFallback("tenant_config",  "chat_complaint_url",
                        FlavorConfigUtils.getStringConfig(R.string.chat_complaint_url))
        if (url.isNullOrEmpty()) {
            // The hidden placeholder is not stored in view, so a later call can still build the
            // real row.
            return View(context.activity).apply { visibility = View.GONE } //拿不到url就不显示了
        }

        if (view != null) {
            return view
        }
        val layout = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_nav_item_plugin, null)
        view = layout

        layout.findViewById<TextView>(R.id.menu_item_title)?.setText(R.string.chat_complaint)

        // The listener keeps the URL from the call that built the row.
        layout.setOnClickListener { clicked -> openComplaintPage(this, url, clicked) }
        return layout
    }

    private fun openComplaintPage(plugin: ConversationSettingMenuChatComplaintPlugin, url: String?, view: View?) {
        try {
            // A missing NavService skips navigation; any exception from parsing or navigating is
            // logged, not rethrown.
            BundlePlatform.getService(NavService::class.java)?.navigate(plugin.context.activity, Uri.parse(url))
        } catch (e: java.lang.Exception) {
            IMLogger.logError(TAG, e.message.toString())
        }
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_nav_item_plugin
    }
}
