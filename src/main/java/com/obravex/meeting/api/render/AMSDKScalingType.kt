package com.obravex.meeting.api.render

/** How a video frame fits its view: whole frame shown, view filled, or between the two. */
enum class AMSDKScalingType {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_BALANCED
}
