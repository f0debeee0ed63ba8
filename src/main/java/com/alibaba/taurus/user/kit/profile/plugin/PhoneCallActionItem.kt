/*
 * Adds a call entry to the profile action list, shown only when the viewer's call permission
 * result is true and always enabled. A click logs a trace event, then fetches the viewee's phone
 * through ContactProfileHelper using tenant id and employee code. When the callback arrives, a
 * non-empty PermissionTipsManager.tips triggers a confirm dialog first; otherwise the number is
 * dialled at once. Both paths cast context.context to Activity.
 */
package com.alibaba.taurus.user.kit.profile.plugin

import android.app.Activity
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext
import com.alibaba.taurus.user.interfaze.utils.MobileUtils
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.permission.PermissionTipsManager
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper

/**
 * 点击拨打电话
 */
class PhoneCallActionItem : ProfileActionItem() {

    init {
        name = DinggovAppContext.getApplication().getString(R.string.call_up)
        iconFont = DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phoneanswer_fill)
        priority = 200
        actionCode = "callPhoneOption"
        handler = object : ProfileActionItem.Handler {
            override fun isVisible(context: ProfileContext): Boolean {
                // A null opCall or a null result hides the action.
                return context.userBean.opCall?.result ?: false //是否有拨打电话权限
            }

            override fun isEnabled(context: ProfileContext): Boolean {
                return true
            }

            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                TraceUtils.logNamedEvent("User_Detail", "Button-call")
                ContactProfileHelper.fetchStaffPhone(context.context, context.userBean.vieweeTenantId, context.userBean.vieweeEmployeeCode, object : ContactProfileHelper.OnClickBack {
                    override fun onCallback(data: String?) {
                        // Tips are read when the phone number arrives, not when the button is
                        // pressed.
                        val tips: String? = PermissionTipsManager.tips
                        if (!TextUtils.isEmpty(tips)) {
                            showCallConfirm(context, tips, data)
                        } else {
                            dialPhone(context, data)
                        }
                    }
                })


            }

        }
    }

    /**
     * Shows the tips as the dialog message and dials only from the positive button, since no other
     * button listener is set.
     */
    fun showCallConfirm(context: ProfileContext, content: String?, phone: String?) {
        // Here context.context must be an Activity, because the cast throws otherwise.
        val builder = MyAlertDialog.Builder(context.context as Activity)
        builder.setMessage(content).setPositiveButton(R.string.taurus_user_know_tips) { dialog, which -> dialPhone(context, phone) }.show()
    }

    private fun dialPhone(context: ProfileContext, call: String?) {
        // The number is passed exactly as the callback delivered it, possibly null.
        MobileUtils.callPhone(context.context as Activity, call)
    }
}
