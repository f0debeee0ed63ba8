/*
 * Handles results of the masteronlinenotify message: success needs no action, and a failure is
 * reported through the host manager with its code and message.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.impl.status.AMSDKMessageCallBack

/**
 * 会议加入结果通知回调类Hander
 *
 */
class MeetingJoinedCallBack : AMSDKMessageCallBack {

    override fun onSuccess(message: String?) {
    }

    override fun onFailed(code: String, message: String) {
        AMSDKHostManagerImpl.reportHostMessageFailed("masteronlinenotify", code, message)
    }
}
