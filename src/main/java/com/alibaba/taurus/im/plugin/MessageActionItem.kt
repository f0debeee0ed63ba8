/*
 * Defines a profile-page action that opens the IM member selector preset with the viewed user's
 * account. The action is visible only when the user bean's opSendMessage result is true. sendMsg
 * shows a cancelable progress indicator while the selector call runs, and both service callbacks
 * dismiss it.
 */
package com.alibaba.taurus.im.plugin

import android.app.Activity
import android.content.Context
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.base.IMUIService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext
import com.alibaba.taurus.utils.CancelableProgressHelper
import java.util.ArrayList

class MessageActionItem : ProfileActionItem() {
    init {
        name = DinggovAppContext.getApplication().getString(R.string.send_msg)
        iconFont = DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_conversation_fill)
        priority = 100
        actionCode = "sendMsgOption"
        handler = object : Handler {
            override fun handleClick(context: ProfileContext, actionItem: ProfileActionItem) {
                // Clicks are ignored when the send-message permission is absent.
                if (isVisible(context)) {
                    TraceUtils.logNamedEvent("User_Detail", "Button-sendmessage")
                    // Passes the profile's context and the viewed account id to sendMsg.
                    sendMsg(context.context, context.userBean.vieweeAccountId)
                }
            }

            override fun isVisible(context: ProfileContext): Boolean {
                // A null userBean, opSendMessage or result all count as not visible.
                return context.userBean?.opSendMessage?.result ?: false
            }

            override fun isEnabled(context: ProfileContext): Boolean {
                return true
            }
        }
    }

    /**
     * Returns before showing any progress if IMUIService is missing. context must be an Activity,
     * because it is cast for the selector.
     */
    fun sendMsg(context: Context, accountId: String?) {
        val helper = CancelableProgressHelper()
        val service = BundlePlatform.getService(IMUIService::class.java) ?: return
        // The indicator is shown before the selector opens and is dismissed in both onSuccess and
        // onError.
        helper.show(context, null)
        // A one-element list that holds only the viewed account, passed as the selector's preset
        // members.
        val list = ArrayList<String?>(1)
        list.add(accountId)
        service.showMemberSelector(context as Activity, list as List<String>, object :
            BaseServiceCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                helper.dismiss()
            }

            override fun onError(error: BaseErrorMessage) {
                helper.dismiss()
            }
        });
    }


}
