package com.obravex.meeting.api.render

/** A view that a meeting client's video is drawn into; the client keeps the canvases it renders to. */
interface AMSDKVideoCanvas {
    fun setScalingType(scalingType: AMSDKScalingType)

    fun setScalingType(scalingTypeMatchOrientation: AMSDKScalingType, scalingTypeMismatchOrientation: AMSDKScalingType)

    fun release()
}
