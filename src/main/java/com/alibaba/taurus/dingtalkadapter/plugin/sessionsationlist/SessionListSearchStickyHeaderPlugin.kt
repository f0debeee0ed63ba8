/*
 * Uses the root view of a MainSearchPluginManager as the top sticky header of the session list and
 * keeps it hidden right after attach. show re-inserts the view as the parent's last child,
 * removing it first so the parent never holds it twice, and does not change its visibility.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager
import com.alibaba.android.dingtalkim.session.header.SessionStickHeaderInterface
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.MainSearchPluginManager

@RegisterPlugin(value = "chat_session_topStickyHeader")
open class SessionListSearchStickyHeaderPlugin: SessionStickHeaderInterface {
    private lateinit var searchPluginManager: MainSearchPluginManager
    private lateinit var rootView: View
    private lateinit var parent: ViewGroup
    override fun attach(
        activity: Activity,
        parent: ViewGroup,
        sessionLayoutPreloadManager: SessionLayoutPreloadManager
    ) {
        this.parent = parent
        searchPluginManager = MainSearchPluginManager(activity)
        rootView = searchPluginManager.getRootView()
        // The view starts as GONE, and no code in this class makes it visible again.
        rootView.visibility = View.GONE
    }

    override fun getView() = rootView

    override fun show() {
        parent.removeView(rootView);
        parent.addView(rootView);
    }

    override fun hide() {

    }
}
