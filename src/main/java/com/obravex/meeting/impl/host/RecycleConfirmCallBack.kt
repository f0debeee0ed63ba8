/*
 * Handles results of the appointmentmasterrecycleconfirm message: success does nothing, and a
 * failure is reported through the host manager under that message name with its code and text.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.status.AMSDKMessageCallBack

/**
 * 回收确认消息通知回调类Hander
 *
 */
class RecycleConfirmCallBack : AMSDKMessageCallBack {

    override fun onSuccess(message: String?) {
    }

    override fun onFailed(code: String, message: String) {
        AMSDKHostManagerImpl.reportHostMessageFailed("appointmentmasterrecycleconfirm", code, message)
    }
}
