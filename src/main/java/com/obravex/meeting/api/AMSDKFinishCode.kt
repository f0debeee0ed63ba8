package com.obravex.meeting.api

/**
 * Why a meeting ended (AMSDKMeetingCallBack.onMeetingFinish).
 */
enum class AMSDKFinishCode {
    HANGUP_BY_SELF,
    HANGUP_BY_SERVER,
    MEETING_CANCELLED,
    REMOVED_FROM_MEETING,
    SIGNALING_ERROR,
    SIGNALING_CONNECT_FAILED,
    ICE_CONNECT_FAILED
}
