package com.obravex.meeting.api

/**
 * Whether a screen share has started or stopped (AMSDKMeetingCallBack.onShareScreenStatusChange).
 */
enum class AMSDKShareScreenStatus {
    STARTED,
    STOPPED
}
