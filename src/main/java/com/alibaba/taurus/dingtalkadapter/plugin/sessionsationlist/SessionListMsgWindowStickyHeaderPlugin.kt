/*
 * Builds a vertical header that stacks a TopBarComponent view over a divider line and registers it
 * as the bottom sticky header of the session list. attach must run before getView or show, because
 * both read lateinit fields that only attach sets.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager
import com.alibaba.android.dingtalkim.session.header.SessionStickHeaderInterface
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.notification.bannerv2.view.TopBarComponent

@RegisterPlugin(value = "chat_session_bottomStickyHeader")
open class SessionListMsgWindowStickyHeaderPlugin: SessionStickHeaderInterface {
    private lateinit var topBarComponent: TopBarComponent
    private lateinit var rootView: LinearLayout
    private lateinit var parent: ViewGroup
    override fun attach(
        activity: Activity,
        parent: ViewGroup,
        sessionLayoutPreloadManager: SessionLayoutPreloadManager
    ){
        rootView = LinearLayout(activity)
        rootView.orientation = LinearLayout.VERTICAL
        topBarComponent = TopBarComponent(activity)
        rootView.addView(topBarComponent.getView())
        val line = View(activity)
        line.setBackgroundColor(activity.resources.getColor(R.color.default_divider_line))
        // Width -1 is LayoutParams.MATCH_PARENT, so the divider spans the full header width, and
        // its height is 2 pixels.
        rootView.addView(line, LinearLayout.LayoutParams(-1, 2))
        this.parent = parent
        topBarComponent.refresh()
    }

    override fun getView() = rootView

    /**
     * Removing first means a repeated show re-inserts the view instead of adding it to a parent
     * that already holds it, which addView would reject with an exception.
     */
    override fun show() {
        val view = getView()
        // Re-adding moves the header to the top of the parent's children
        parent.removeView(view)
        parent.addView(view)
    }

    override fun hide() {

    }
}
