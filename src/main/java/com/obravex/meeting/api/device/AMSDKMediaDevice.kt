package com.obravex.meeting.api.device

/**
 * An audio or video device of the meeting: its id for the engine, its name, and how it is attached.
 */
open class AMSDKMediaDevice(
    val deviceId: String,
    val name: String,
    val transportType: AMSDKMediaDeviceTransportType = AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BUILT_IN
) {
    override fun toString(): String {
        return "${javaClass.simpleName}(deviceId=$deviceId, name=$name, transportType=$transportType)"
    }
}
