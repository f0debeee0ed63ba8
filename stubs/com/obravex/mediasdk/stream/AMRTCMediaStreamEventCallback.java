// Stand-in for the meeting RTC engine's stream event callback (an engine, not rebuilt); the engine stand-in reports no camera events
package com.obravex.mediasdk.stream;

public interface AMRTCMediaStreamEventCallback {

    enum CameraEvent {
    }
}
