// Stand-in for the meeting RTC engine's renderer events (a device/engine, not rebuilt): the events a video view reports, and its scaling types
package com.obravex.mediasdk.render;

public interface AMRTCRenderEvents {

    enum AMRTCScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
