package com.obravex.meeting.api.render

import com.obravex.mediasdk.render.AMRTCRenderEvents

/** Hands a render view's engine events on to its owner until the view is released. */
class AMSDKRendererEventsDelegate(private var events: AMSDKRendererEvents?) : AMRTCRenderEvents {
    fun release() {
        events = null
    }
}
