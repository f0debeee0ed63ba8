/*
 * Supplies the sticky header view from the top-bar holder kept inside the session header manager.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.view.View

import com.alibaba.android.dingtalkim.session.header.SessionHeaderManagerV4
import com.alibaba.android.dingtalkim.session.header.SessionStickHeaderHolderInterface
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.notification.bannerv2.SessionHomeHeaderTopBarHolder

@RegisterPlugin(value = "chat_session_stickyHeaderInHeaders")
open class SessionListStickyHeaderHolderPlugin: SessionStickHeaderHolderInterface {
    private lateinit var sessionHeaderManager: SessionHeaderManagerV4
    /**
     * Must be called before getView, which reads this lateinit field.
     */
    override fun setSessionHeaderManager(manager: SessionHeaderManagerV4) {
        sessionHeaderManager = manager
    }

    /**
     * Returns the holder's top-bar view only when the holder found under its key is a
     * SessionHomeHeaderTopBarHolder, and null when it is missing or of another type.
     */
    override fun getView(): View? {
        val holder = sessionHeaderManager.getHolder(SessionHomeHeaderTopBarHolder.getHolderKey())
        return if (holder is SessionHomeHeaderTopBarHolder) holder.getTopBarView() else null
    }
}
