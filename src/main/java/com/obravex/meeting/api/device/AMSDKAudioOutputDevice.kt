package com.obravex.meeting.api.device

/**
 * An audio output (speaker, earpiece, headset, bluetooth) and the port it plays through.
 */
class AMSDKAudioOutputDevice(
    deviceId: String,
    name: String,
    transportType: AMSDKMediaDeviceTransportType,
    val port: AMSDKAudioOutputDevicePort
) : AMSDKMediaDevice(deviceId, name, transportType)
