package com.obravex.meeting.api.render

import com.obravex.mediasdk.render.AMRTCEglBase

/**
 * The EGL state that a meeting's video views share: every render view of one meeting is
 * initialised with the same instance, so that they draw from one context.
 */
class AMSDKEglBase {
    val rtcEglBase: AMRTCEglBase = AMRTCEglBase()
}
