/*
 * Builds a header view that stacks a TopBarComponent's view above a thin divider in a vertical
 * LinearLayout, then appends that column to the holder's root view. The class is marked deprecated
 * in favour of SessionHomeHeaderTopBarHolder. Every instance returns the single Header kept in the
 * companion object.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.notification.bannerv2.view.TopBarComponent

@Deprecated("see SessionHomeHeaderTopBarHolder")
internal class SessionListHeaderMsgWindowHolder(
        private val host: SessionHeaderHost) : AbsHeaderHolder() {
    private lateinit var mMsgWindowView: LinearLayout

    override fun getLayoutId(): Int{
        return R.layout.layout_session_custom_header
    }

    override fun onViewCreated(){
        mMsgWindowView = LinearLayout(host.activity)

        mMsgWindowView.orientation = LinearLayout.VERTICAL
        val messageWindowComponent = TopBarComponent(host.activity)
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the bar fills the width and takes its own
        // height.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        mMsgWindowView.addView(messageWindowComponent.getView(), layoutParams)

        val divider = View(host.activity)
        divider.setBackgroundColor(host.activity.resources.getColor(R.color.default_divider_line))
        // Full width and 2 pixels high, because LayoutParams sizes are in pixels, not dp.
        val dividerParams = LinearLayout.LayoutParams(-1, 2)
        mMsgWindowView.addView(divider, dividerParams)

        (view as ViewGroup).addView(mMsgWindowView)
    }

    override fun onDestroy(){

    }

    override fun getHeader(): Header{
        return sharedHeader
    }

    companion object {
        private val sharedHeader: Header = Header()
        val header: Header
            get() = sharedHeader
    }

}
