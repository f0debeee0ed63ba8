package com.alibaba.taurus.im.notification.bannerv2

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.notification.bannerv2.view.TopBarComponent

/**
 * The first header of the session list: the top bar of message boxes (TopBarComponent).
 */
class SessionHomeHeaderTopBarHolder(private val host: SessionHeaderHost) : AbsHeaderHolder() {

    private var topBarComponent: TopBarComponent? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_session_custom_header
    }

    override fun onViewCreated() {
        val component = TopBarComponent(host.activity)
        topBarComponent = component
        (view as ViewGroup).addView(component.getView(), ViewGroup.LayoutParams(-1, -2))
        component.refresh()
    }

    override fun onRefresh() {
        topBarComponent?.refresh()
    }

    override fun getHeader(): Header {
        return getHolderKey()
    }

    /** The top bar, once the header's view is built; the sticky header shows it too. */
    fun getTopBarView(): View? {
        return topBarComponent?.getView()
    }

    companion object {
        /** The header this holder fills, by which the header manager finds it. */
        @JvmStatic
        fun getHolderKey(): Header {
            return Header.FIRST
        }
    }
}
