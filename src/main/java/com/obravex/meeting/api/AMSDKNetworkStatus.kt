package com.obravex.meeting.api

/**
 * A member's network as its device reports it.
 */
enum class AMSDKNetworkStatus {
    NORMAL,
    WEAK
}
