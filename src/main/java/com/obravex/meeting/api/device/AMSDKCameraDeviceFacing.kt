package com.obravex.meeting.api.device

enum class AMSDKCameraDeviceFacing {
    FACING_FRONT,
    FACING_BACK
}
