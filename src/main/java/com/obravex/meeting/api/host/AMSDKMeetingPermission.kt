package com.obravex.meeting.api.host

/** What the whole meeting allows its clients. */
data class AMSDKMeetingPermission(
    val unMuteAudio: Boolean,
    val unMuteVideo: Boolean,
    val share: Boolean,
    val chat: Boolean
)
