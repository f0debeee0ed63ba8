package com.obravex.meeting.api.member

/**
 * How the member list changed: first filled, members added, or members removed.
 */
enum class AMSDKClientListEvent {
    EVENT_INIT,
    EVENT_ADD,
    EVENT_REMOVE
}
