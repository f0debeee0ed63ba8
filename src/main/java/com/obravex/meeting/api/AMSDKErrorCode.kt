package com.obravex.meeting.api

/**
 * Errors that the meeting layer reports through AMSDKMeetingCallBack.onError.
 */
enum class AMSDKErrorCode {
    /** A call that the meeting's current state does not allow. */
    INVALID_INVOCATION,
    /** The meeting reached a state that the call did not expect. */
    UNEXPECTED_STATUS
}
