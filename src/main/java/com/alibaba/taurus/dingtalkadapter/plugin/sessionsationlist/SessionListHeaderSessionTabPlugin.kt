/*
 * Registers the conversation-tab header for the session list under
 * chat_session_customSessionTabHeader and delegates its UI to a SessionListHeaderSessionTabHolder.
 * createHolder and getHeader return the holder made in bindHost, so both throw
 * UninitializedPropertyAccessException if called before the first bind. onShow adds the holder's
 * Header to the host's header manager only when headers are enabled. The remaining lifecycle
 * callbacks, including onDestroy, do nothing.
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
        value = "chat_session_customSessionTabHeader",
        cacheType = PluginCacheType.NO_CACHE)
open class SessionListHeaderSessionTabPlugin : AbsSessionHeaderPlugin() {
    private lateinit var mHeaderHolder: SessionListHeaderSessionTabHolder

    override fun bindHost(host: SessionHeaderHost) {
        super.bindHost(host)
        // The holder is built from host, which is read only after super.bindHost has run. Each
        // bind creates a new holder with its own Header.
        mHeaderHolder = SessionListHeaderSessionTabHolder(host)
    }

    /**
     * No view is built here; the tab view is created in the holder's onViewCreated.
     */
    override fun createView(activity: Activity, parent: ViewGroup): View? {
        return null
    }

    override fun onDestroy() {

    }

    override fun createHolder(): AbsHeaderHolder {
        return mHeaderHolder
    }

    /**
     * After a rebind this returns the new holder's Header, not one added earlier, because each
     * holder makes its own.
     */
    override fun getHeader(): Header {
        return mHeaderHolder.getHeader()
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
        if (host.isHeaderEnabled) {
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
