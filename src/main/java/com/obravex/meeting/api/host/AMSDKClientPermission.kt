package com.obravex.meeting.api.host

/** What one client may do: unmute its audio or video and share its screen. */
abstract class AMSDKClientPermission {
    abstract val unMuteAudio: Boolean
    abstract val unMuteVideo: Boolean
    abstract val share: Boolean
}
