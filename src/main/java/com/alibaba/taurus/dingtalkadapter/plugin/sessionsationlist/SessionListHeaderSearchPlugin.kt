/*
 * Registers the search header for the session list under chat_session_customSearchHeader and
 * delegates its UI to a SessionListHeaderSearchHolder. bindHost creates a new holder after the
 * base binding. createHolder and getHeader return that holder and its Header, so neither may be
 * called before the first bind. onShow passes the Header to the host's header manager under its
 * own status check. All other callbacks are empty.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkim.session.header.AbsSessionHeaderPlugin
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader
import com.alibaba.wukong.im.Conversation

/**
 * 会话列表自定义 Header
 *
 */
@RegisterPlugin(
        value = "chat_session_customSearchHeader",
        cacheType = PluginCacheType.NO_CACHE)
open class SessionListHeaderSearchPlugin : AbsSessionHeaderPlugin() {
    private lateinit var mHolder: SessionListHeaderSearchHolder

    override fun bindHost(host: SessionHeaderHost) {
        super.bindHost(host)
        // Each bind makes a new holder, but the Header comes from the holder's companion object,
        // so every bind returns the same Header instance.
        mHolder = SessionListHeaderSearchHolder(host)
    }

    /**
     * No view is built here; the search view is added in the holder's onViewCreated.
     */
    override fun createView(activity: Activity, parent: ViewGroup): View? {
        return null
    }

    override fun onDestroy() {

    }

    override fun createHolder(): AbsHeaderHolder {
        return mHolder
    }

    override fun getHeader(): Header {
        return mHolder.getHeader()
    }

    override fun onResume2() {
        // nothing
    }

    override fun onPause() {
        // nothing
    }

    override fun onResume() {
        // nothing
    }

    override fun onConversationsUpdated(conversations: List<Conversation>?, isLocal: Boolean) {
        // nothing
    }

    override fun onShow() {
        // Unlike the other header plugins, this one gates on host.status being 1 rather than on
        // isHeaderEnabled.
        if (host.status == 1) {
            host.headerManager.addHeader(getHeader())
        }
    }

    override fun onVisibilityChanged(show: Boolean) {
        // nothing
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        // nothing
    }

    override fun setHost(host: EpSessionHeader.Host?) {

    }

}
