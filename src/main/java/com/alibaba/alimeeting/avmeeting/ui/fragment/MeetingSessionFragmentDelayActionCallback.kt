/*
 * Implements the delay-action view's callbacks. Timeout and close only write a log line. Reject
 * also stops the camera-opening countdown before it logs.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.alimeeting.uisdk.util.OpenCameraManager
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusDelayActionView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class MeetingSessionFragmentDelayActionCallback internal constructor() : TaurusDelayActionView.ActionCallBack {
    override fun onTimeout() {
        MeetingLogger.logInfo("MeetingSessionFragment", "shoeDelayActionView onFinish")
    }

    override fun onClose() {
        MeetingLogger.logInfo("MeetingSessionFragment", "shoeDelayActionView onCancel")
    }

    override fun onReject() {
        // Stopping the countdown is the only thing that sets reject apart from close, which never
        // calls it.
        OpenCameraManager.stopCountDown()
        MeetingLogger.logInfo("MeetingSessionFragment", "shoeDelayActionView onReject")
    }

}
