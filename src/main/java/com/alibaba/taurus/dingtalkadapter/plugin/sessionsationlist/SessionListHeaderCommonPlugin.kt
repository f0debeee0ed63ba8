/*
 * Registers a session list header plugin whose content comes entirely from
 * SessionListHeaderCommonHolder. bindHost creates the holder, and createHolder and getHeader both
 * read it, so bindHost must run before either of them or the lateinit property throws. Most
 * lifecycle callbacks do nothing. onShow adds the holder's header to the host's header manager,
 * but only when headers are enabled.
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

@RegisterPlugin(value = "chat_session_customCommonHeader", cacheType = PluginCacheType.NO_CACHE)
open class SessionListHeaderCommonPlugin : AbsSessionHeaderPlugin() {
    /**
     * Set in bindHost, and each later bind replaces it with a new holder.
     */
    private lateinit var mCommonHolder: SessionListHeaderCommonHolder

    override fun setHost(epSessionHeader: EpSessionHeader.Host?) {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }

    override fun createView(activity: Activity, viewGroup: ViewGroup): View? {
        return null
    }

    override fun onVisibilityChanged(hostVisible: Boolean) {
    }

    override fun onConversationsUpdated(conversations: List<Conversation?>?, isFull: Boolean) {
    }

    override fun onResume2() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun bindHost(sessionHeaderHost: SessionHeaderHost) {
        super.bindHost(sessionHeaderHost)
        // Must run after super.bindHost, which is what this line relies on to supply host.
        mCommonHolder = SessionListHeaderCommonHolder(host)
    }

    override fun createHolder(): AbsHeaderHolder {
        // Returns the holder made by the latest bindHost rather than creating one per call.
        return mCommonHolder
    }

    override fun getHeader(): Header {
        return mCommonHolder.getHeader()
    }

    override fun onShow() {
        // When headers are disabled, onShow does nothing at all.
        if (host.isHeaderEnabled) {
            val manager = host.headerManager
            manager.addHeader(getHeader())
        }
    }
}
