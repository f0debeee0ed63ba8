/*
 * Hosts a LoginController's view as a session list header. The controller is created with the host
 * activity when the view is created, its view is added to the container, and it is unregistered on
 * destroy.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.view.ViewGroup
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.taurus.dingtalkadapter.im.conversation.pc.LoginController
import com.alibaba.taurus.im.kit.R

class SessionListHeaderLoginHolder(private val host: SessionHeaderHost) : AbsHeaderHolder() {

    private var loginController: LoginController? = null
    override fun onViewCreated() {
        loginController = LoginController(host.activity)
        (containerView as ViewGroup).addView(loginController!!.view)
    }

    override fun onRefresh() {
    }

    /**
     * A fixed Header object, returned by every getHeader call.
     */
    private val header = Header()

    override fun getHeader(): Header {
        return header
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_session_custom_header
    }

    override fun onDestroy() {
        // If the view was never created, there is no controller and nothing is unregistered.
        loginController?.unregister()
    }
}
