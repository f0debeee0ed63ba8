// Stand-in for the meeting RTC engine's media factory (an engine, not rebuilt): the callback of a camera switch
package com.obravex.mediasdk.rtc;

public class AMRTCMediaFactory {

    public interface AMRTCSwitchCameraCallBack {
        void onCameraSwitchCompleted(boolean success, int cameraIndex, String message);
    }
}
