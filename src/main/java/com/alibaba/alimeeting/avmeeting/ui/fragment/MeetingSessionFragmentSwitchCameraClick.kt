/*
 * Switches cameras on click through the device manager and skips the call when either manager is
 * null. Any exception thrown is logged under the switchCamera tag instead of propagating.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import android.view.View
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

internal object MeetingSessionFragmentSwitchCameraClick : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            MeetingSessionManager.meetingManager?.deviceManager?.switchCamera()
        } catch (e: Exception) {
            MeetingLogger.logException("switchCamera", "switchCamera error", e)
        }
    }
}
