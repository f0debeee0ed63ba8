package com.obravex.meeting.api.device

/**
 * Camera events reported to AMSDKMediaDeviceChangeCallback.onCameraEvent.
 */
enum class AMSDKCameraEvent {
    /** Switching to the other camera failed. */
    SWITCH_FAILED
}
