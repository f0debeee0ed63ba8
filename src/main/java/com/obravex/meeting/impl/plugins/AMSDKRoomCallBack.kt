package com.obravex.meeting.impl.plugins

import com.obravex.meeting.api.member.AMSDKMeetingClient

/** Told whether the holder of a room let it be taken over; room is null when it is not in the meeting. */
interface AMSDKRoomCallBack {
    fun onRobResult(room: AMSDKMeetingClient?, roomName: String, accept: Boolean)
}
