package com.obravex.meeting.api.device

/**
 * Told of the meeting's device changes, on the meeting layer's thread.
 */
interface AMSDKMediaDeviceChangeCallback {
    /** A device was attached (isAdd) or removed. */
    fun onMediaDeviceChange(isAdd: Boolean, device: AMSDKMediaDevice)

    /** The camera in use changed. */
    fun onVideoInputDeviceChanged(device: AMSDKMediaDevice)

    /** The audio output in use changed. */
    fun onAudioOutputDeviceChanged(device: AMSDKMediaDevice)

    fun onAudioOutputEnableStatusChanged(enable: Boolean)

    fun onCameraEvent(type: AMSDKCameraEvent, info: String?) {
    }
}
