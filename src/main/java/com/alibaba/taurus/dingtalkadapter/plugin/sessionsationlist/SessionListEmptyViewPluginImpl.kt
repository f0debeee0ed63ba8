/*
 * Shows or hides an empty-state view for the session list, but only for tab 1; other tabs return
 * false so the caller handles them. A single RimetListEmptyView is created lazily from the list's
 * context and reused. When shown, it is re-added to the FrameLayout two levels above the list,
 * offset by the header views' combined height, and its image and text are chosen by session list
 * type. When hidden, it is detached and its image cleared.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.session.plugin.SessionListEmptyViewPlugin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl
import com.alibaba.taurus.im.kit.R

@RegisterPlugin("chat_session_list_empty_view_plugin")
open class SessionListEmptyViewPluginImpl : SessionListEmptyViewPlugin {

    /**
     * Created by the first handleEmptyView call and kept for the plugin's lifetime, bound to that
     * first list's context.
     */
    private lateinit var emptyView: RimetListEmptyView

    override fun handleEmptyView(visible: Boolean, tab: Int, listView: ListView): Boolean {
        if (!::emptyView.isInitialized) {
            emptyView = RimetListEmptyView(listView.context)
        }
        if (tab == 1) {
            // Hiding detaches the view from whatever parent holds it and drops its drawable;
            // returning true marks the case as handled.
            if (!visible) {
                val viewParent = emptyView.parent
                if (viewParent != null) {
                    (viewParent as ViewGroup).removeView(emptyView)
                }
                val image = emptyView.findViewById<ImageView>(R.id.image1)
                image?.setImageDrawable(null)
                return true
            }

            val contentView = listView.parent
            // Requires the list's parent to sit inside a FrameLayout; otherwise the cast throws.
            val fl = contentView.parent as FrameLayout

            val headerCount = listView.headerViewsCount

            // Place the empty view below the list's header views
            var headerHeight = 0
            // Sums the heights of the first headerCount children, and a missing child adds 0. With
            // two headers of 120 and 48 px, the top margin becomes 168.
            for (i in 0 until headerCount) {
                val headerView = listView.getChildAt(i)
                headerHeight += headerView?.height ?: 0
            }
            // Removing the view first lets a repeated show re-add it to the same FrameLayout with
            // a fresh margin, instead of adding a view that already has this parent.
            fl.removeView(emptyView)
            // -1 is MATCH_PARENT for both width and height.
            val params = ViewGroup.MarginLayoutParams(-1, -1)
            params.topMargin = headerHeight
            fl.addView(emptyView, params)

            // Content is set after the view is attached, and updateEmptyView checks for tab 1
            // again on its own.
            updateEmptyView(tab)
            return true
        }
        return false
    }

    private fun updateEmptyView(tab: Int) {
        if (!::emptyView.isInitialized) return
        if (tab == 1) {
            val impl = IMInterface.getInterfaceImpl() as ModularIMInterfaceImpl
            val type = impl.sessionListType

            // Types 0 to 3 each set an image and a tip; any other type leaves whatever was set
            // before.
            when (type) {
                0 -> {
                    emptyView.setEmptyImageResource(R.drawable.icon_todo_empty_logo)
                    emptyView.setEmptyTextContent(R.string.im_session_list_empty_tips_all)
                }
                1 -> {
                    emptyView.setEmptyImageResource(R.drawable.icon_todo_empty_logo)
                    emptyView.setEmptyTextContent(R.string.im_session_list_empty_tips_unread)
                }
                // Both tabs state the attention window that SendByMeSessionListPluginImpl reads.
                2 -> {
                    emptyView.setEmptyImageResource(R.drawable.icon_todo_empty_logo)
                    // The tip is formatted with the attention day count as its argument.
                    val emptyTipsContent = DinggovAppContext.getApplication().getString(
                        R.string.im_session_list_empty_tips_sent,
                        SendByMeSessionListPluginImpl.getAttentionDays()
                    )
                    emptyView.setEmptyTextContentSpanStringBuilder(SpannableStringBuilder(emptyTipsContent))
                }
                3 -> {
                    emptyView.setEmptyImageResource(R.drawable.icon_todo_empty_logo)
                    val emptyTipsContent = DinggovAppContext.getApplication()
                        .getString(R.string.im_session_list_empty_tips_focus, SendByMeSessionListPluginImpl.getAttentionDays())
                    emptyView.setEmptyTextContentSpanStringBuilder(SpannableStringBuilder(emptyTipsContent))
                }
            }
        }
    }
}
