package com.obravex.meeting.api

/**
 * The stage the meeting is in (AMSDKMeetingCallBack.onMeetingStatusChange).
 */
enum class AMSDKMeetingStatus {
    STATUS_IDLE,
    STATUS_JOINED,
    STATUS_REJOINING,
    STATUS_FINISHED,
    STATUS_ERROR
}
