package com.obravex.meeting.impl.member

/** Whether a member joined from an ordinary client or from a mixed (MCU) meeting room. */
enum class AMSDKMeetingRoomType {
    MEETING_NORMAL,
    MEETING_MCU
}
