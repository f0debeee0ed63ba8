package com.obravex.meeting.api.host

/** What a host may allow or forbid the meeting's clients. */
enum class AMSDKPermission {
    UnMuteAudio,
    UnMuteVideo,
    ShareScreen,
    Chat
}
