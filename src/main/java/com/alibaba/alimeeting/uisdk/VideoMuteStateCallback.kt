/*
 * Action callback for switching video mute state; it does nothing on success and logs the SDK
 * error code and message on failure.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.obravex.meeting.api.AMSDKActionCallBack

class VideoMuteStateCallback : AMSDKActionCallBack {

    override fun onSuccess() {

    }

    override fun onFailed(errCode: String, errorMsg: String?) {
        MeetingLogger.logError(
            MeetingSessionViewModel.TAG,
            "switchVideoMuteState enableVideo failed = $errCode,$errorMsg"
        )
    }
}
