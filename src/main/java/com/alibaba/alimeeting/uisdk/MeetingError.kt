package com.alibaba.alimeeting.uisdk

/** Why a meeting could not be joined or went on with an error, as the meeting screens tell it. */
enum class MeetingError {
    INVALID_MEETING_CODE,
    NETWORK_ERROR,
    UNCONCERNED_ERROR
}
