package com.obravex.meeting.api.device

/**
 * How an audio or video device is attached.
 */
enum class AMSDKMediaDeviceTransportType {
    TRANSPORT_TYPE_BUILT_IN,
    TRANSPORT_TYPE_BLUETOOTH,
    TRANSPORT_TYPE_USB
}
