/*
 * Adds an "add friend" entry to the profile action list, shown only while the viewed user is
 * explicitly not a contact. A click gathers an optional reason and a "cid" extra, then passes them
 * with the viewee account id to ContactProfileHelper.checkContactApplicable through OnActionClick.
 */
package com.alibaba.taurus.user.kit.profile.plugin

import android.app.Activity
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper

/**
 * 申请加好友
 */
class AddFriendActionItem : ProfileActionItem() {

    init {
        name = DinggovAppContext.getApplication().getString(R.string.user_add_friend)
        iconFont = DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_useradd_fill)
        priority = 400
        actionCode = "addContactOption"
        handler = object : ProfileActionItem.Handler {
            override fun isVisible(context: ProfileContext): Boolean {
                // Only an explicit false shows the action, so a null contact flag hides it as
                // well.
                return context.userBean.contact == false
            }

            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                var reason: String? = null
                if (context.userBean.warningMsg != null) {
                    // The warning text becomes the reason only when sensitive is explicitly false;
                    // true or null leaves reason null.
                    reason = if (context.userBean.warningMsg!!.sensitive != false) {
                        null
                    } else {
                        context.userBean.warningMsg!!.value
                    }
                }

                var cid: String? = null
                // cid comes from the launching Activity's intent; any other context type leaves it
                // null.
                if (context.context is Activity) {
                    cid = (context.context as Activity).intent.getStringExtra("cid")
                }
                ContactProfileHelper.checkContactApplicable(context.context, context.userBean.vieweeAccountId,OnActionClick(context, cid,reason))
            }

            override fun isEnabled(context: ProfileContext): Boolean {
                // A status code of "F" also needs an empty status value; both branches need a
                // non-contact viewee who is not the viewer.
                return if (("F" == context.userBean.vieweeEmployeeStatus?.code)) {
                    return TextUtils.isEmpty(context.userBean.vieweeEmployeeStatus?.value)
                            && context.userBean.contact == false
                            && context.userBean.vieweeAccountId != context.userBean.viewAccountId
                } else {
                    return context.userBean.contact == false && context.userBean.vieweeAccountId != context.userBean.viewAccountId

                }
            }
        }
    }


}
