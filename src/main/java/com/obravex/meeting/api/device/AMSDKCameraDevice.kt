package com.obravex.meeting.api.device

/**
 * A camera; its id is the engine's camera index.
 */
class AMSDKCameraDevice(
    deviceId: String,
    name: String,
    transportType: AMSDKMediaDeviceTransportType = AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN,
    val facing: AMSDKCameraDeviceFacing
) : AMSDKMediaDevice(deviceId, name, transportType)
