/*
 * Builds a session list header from the HeaderNotificationView plugins registered with the
 * PluginService. When the view is created, their instances go to a MsgHeaderManager, and the
 * manager's container is added to this holder's container view. If there is no service or no
 * plugins, nothing is added. The holder also supplies a fixed Header object and layout.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.framework.plugin.Plugin
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.im.header.HeaderNotificationView
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.notification.header.MsgHeaderManager

class SessionListHeaderCommonHolder(private val host: SessionHeaderHost) : AbsHeaderHolder() {

    private var headerView: View? = null
    override fun onViewCreated() {
        // Collect all plugins implementing HeaderNotificationView
        val pluginService = BundlePlatform.getService(PluginService::class.java) ?: return
        val plugins: List<Plugin<HeaderNotificationView>> = pluginService.getPluginList(HeaderNotificationView::class.java)
        if (plugins.isNotEmpty()) {
            val views = mutableListOf<HeaderNotificationView>()
            // Null instances are skipped, but a non-null instance of another type makes the cast
            // throw.
            plugins.forEach { plugin ->
                (plugin.getInstance() as HeaderNotificationView?)?.let { views.add(it) }
            }
            val builder = MsgHeaderManager.Builder(host.activity).registerAll(views)
            val msgHeaderManager = builder.build()
            headerView = msgHeaderManager.container
            (containerView as ViewGroup).addView(headerView)
        }
    }

    override fun onRefresh() {
    }

    /**
     * Every getHeader call returns this same instance, so the plugin's getHeader also yields one
     * stable object.
     */
    private val header = Header()

    override fun getHeader(): Header {
        return header
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_session_custom_header
    }
}
