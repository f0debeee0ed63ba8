package com.obravex.meeting.impl.member

/** Which server a member's device is reached through: the MCU, the phone gateway or the SFU. */
enum class AMSDKInternalDeviceType {
    DEVICE_UNKNOWN,
    DEVICE_MCU,
    DEVICE_FREE_SWITCH,
    DEVICE_SATURN
}
