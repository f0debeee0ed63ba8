package com.obravex.meeting.api.device

enum class AMSDKAudioOutputDevicePort {
    SPEAKER,
    RECEIVER,
    UNSPECIFIED
}
