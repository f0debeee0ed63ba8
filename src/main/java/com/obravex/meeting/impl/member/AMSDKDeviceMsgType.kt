package com.obravex.meeting.impl.member

/** The kind of a member's device status message from the meeting's status channel. */
enum class AMSDKDeviceMsgType {
    TYPE_ONLINE,
    TYPE_OFFLINE,
    TYPE_MUTE,
    TYPE_VMUTE,
    TYPE_RINGING,
    TYPE_TALKING,
    TYPE_STREAM_READY,
    TYPE_NETWORK_QUALITY
}
