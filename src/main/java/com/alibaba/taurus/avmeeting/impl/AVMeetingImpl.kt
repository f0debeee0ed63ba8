/*
 * Maps AVMeetingInterface onto the meeting SDK: isMeetingOn reports whether a meeting is being
 * joined, start leaves the meeting, and stop closes the UI controller if one exists.
 */
package com.alibaba.taurus.avmeeting.impl

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.taurus.avmeeting.api.AVMeetingInterface

class AVMeetingImpl : AVMeetingInterface {
    private val TAG = "AVMeetingImpl"
    override fun isMeetingOn(): Boolean {
        return MeetingSessionManager.isJoiningMeeting()
    }

    override fun start() {
        MeetingSessionManager.leaveMeeting()
    }

    override fun stop() {
        AliMeetingUIManager.getUiController()?.close()
    }
}
