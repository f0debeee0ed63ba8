package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.impl.plugins.AMSDKRoomCallBack

/** Takes over a meeting room that is in the meeting (asking its holder first where the meeting says so). */
interface AMSDKRoomManager {
    fun setCallBack(callback: AMSDKRoomCallBack?)

    fun askForRob(roomClient: AMSDKMeetingClient, callBack: AMSDKActionCallBack?)
}
