package com.obravex.meeting.impl

/** Whether a member belongs to the organisation, comes from outside it, or is a meeting room device. */
enum class AMSDKMemberType {
    MEMBER_INNER,
    MEMBER_OUTER,
    MEMBER_MEETING_ROOM
}
