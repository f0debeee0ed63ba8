package com.obravex.meeting.api.member

/**
 * What a meeting client is: a user, a meeting room device, or a user's screen share.
 */
enum class AMSDKClientType {
    TYPE_USER,
    TYPE_MEETING_ROOM,
    TYPE_SCREEN_SHARE
}
