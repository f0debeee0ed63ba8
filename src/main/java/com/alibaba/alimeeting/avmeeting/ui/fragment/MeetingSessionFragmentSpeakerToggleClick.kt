/*
 * Flips the speaker by reading its current state and enabling the opposite. If the meeting manager
 * or its device manager is null, the click does nothing.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import android.view.View
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager

internal object MeetingSessionFragmentSpeakerToggleClick : View.OnClickListener {
    override fun onClick(view: View?) {
        val speakerStatus = MeetingSessionManager.isSpeakerOn()
        // Toggle the speaker
        MeetingSessionManager.meetingManager?.deviceManager?.enableSpeaker(!speakerStatus)
    }
}
