/*
 * Handles results of the appointmentmastersetconfirm message: success is ignored, and a failure is
 * reported through the host manager with its code and message.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.status.AMSDKMessageCallBack

/**
 * 设置主持人消息通知回调类Hander
 *
 */
class SetConfirmCallBack : AMSDKMessageCallBack {

    override fun onSuccess(message: String?) {
    }

    override fun onFailed(code: String, message: String) {
        AMSDKHostManagerImpl.reportHostMessageFailed("appointmentmastersetconfirm", code, message)
    }
}
