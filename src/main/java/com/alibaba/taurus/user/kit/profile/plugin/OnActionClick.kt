package com.alibaba.taurus.user.kit.profile.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper

/**
 * Runs once the server allows a contact request: opens the send-request page for the profile's
 * person with the page source, the warning text that may be shown (reason, empty when there is
 * none) and the chat's cid.
 */
class OnActionClick(
    private val context: ProfileContext,
    private val cid: String?,
    private val reason: String?
) : ContactProfileHelper.OnClickBack {

    override fun onCallback(key: String?) {
        ARouter.getInstance().build("/contact/contact_send_request.html")
            .withString("staffId", context.userBean.vieweeAccountId)
            .withString("source", context.source)
            .withString("domainWarningMsg", reason ?: "")
            .withString("cid", cid)
            .navigation(context.context)
    }
}
