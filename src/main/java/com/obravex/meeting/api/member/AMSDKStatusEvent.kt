package com.obravex.meeting.api.member

/**
 * What changed about a member (AMSDKClientStatusChangeListener.onClientStatusChange).
 */
enum class AMSDKStatusEvent {
    STATUS_ONLINE,
    STATUS_RINGING,
    STATUS_AUDIO,
    STATUS_VIDEO,
    STATUS_TALKING,
    STATUS_MAIN_SPEAKER,
    STATUS_NETWORK_QUALITY,
    STATUS_STREAM_READY
}
