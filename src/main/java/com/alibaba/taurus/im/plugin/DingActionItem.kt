/*
 * Defines a profile-page action that opens the ding creation route for the viewed user. The action
 * is visible only when the profile's opDing permission result is true.
 */
package com.alibaba.taurus.im.plugin

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext

class DingActionItem : ProfileActionItem() {
    init {
        name = IMUtils.getDingAppName()
        iconFont = DinggovAppContext.getApplication().getString(R.string.taurus_icon_flash_line)
        priority = 300
        handler = object : Handler {
            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                // Visibility is checked again on click, so a click is ignored when the permission
                // is missing or userBean is null.
                if (isVisible(context)) {
                    TraceUtils.logNamedEvent("User_Detail", "Button-createding")
                    val bundle = Bundle()
                    bundle.putString("DingSourceType", "new_ding")
                    // The /ding/create route receives the source type through this bundle and is
                    // launched from the profile's own context.
                    ARouter.getInstance().build("/ding/create").with(bundle).navigation(context.context)
                }
            }

            override fun isVisible(context: ProfileContext): Boolean {
                // A null userBean, opDing or result all count as not visible.
                return context.userBean?.opDing?.result ?: false
            }

            override fun isEnabled(context: ProfileContext): Boolean {
                return true
            }
        }
    }
}
