package com.obravex.meeting.api.live

/** A viewer's connection to the broadcast: REQUEST when a viewer asks to join the call. */
enum class AMSDKLiveConnectEvent {
    REQUEST
}
