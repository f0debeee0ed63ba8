/*
 * Registers the login header for the session list under the key chat_session_customLoginHeader and
 * hands its UI to a SessionListHeaderLoginHolder. bindHost must run first: it builds the holder,
 * and createHolder, getHeader and onResume all read that lateinit field, so calling any of them
 * earlier throws UninitializedPropertyAccessException. createView returns null, so the view comes
 * only through the holder. On show, the holder's Header is passed to the host's header manager
 * when headers are enabled, and each onResume asks the holder to refresh.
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
        value = "chat_session_customLoginHeader",
        cacheType = PluginCacheType.NO_CACHE)
open class SessionListHeaderLoginPlugin : AbsSessionHeaderPlugin() {
    private lateinit var mHolder: SessionListHeaderLoginHolder

    override fun bindHost(host: SessionHeaderHost) {
        super.bindHost(host)

        // The holder is built from host, which is read only after super.bindHost has run.
        mHolder = SessionListHeaderLoginHolder(host)
    }

    /**
     * No view is built here; this plugin's UI lives in the holder returned by createHolder.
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

    /**
     * This is the only lifecycle hook in this plugin that does any work; the other callbacks are
     * empty.
     */
    override fun onResume() {
        mHolder.refresh()
    }

    override fun onConversationsUpdated(conversations: List<Conversation>?, isLocal: Boolean) {
        // nothing
    }

    override fun onShow() {
        if (host.isHeaderEnabled) {
            host.headerManager.addHeader(getHeader())
        }
    }

    override fun onVisibilityChanged(show: Boolean) {
        // nothing
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // nothing
    }

    override fun setHost(host: EpSessionHeader.Host?) {

    }

}
