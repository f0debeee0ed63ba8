// Stand-in for the meeting RTC engine's media connection (an engine, not rebuilt): it carries no media, so it plays no remote video, has no statistics, cannot switch cameras and offers no video effect; the effect switch is kept
package com.obravex.mediasdk.connection;

import com.obravex.mediasdk.rtc.AMRTCMediaFactory;

import java.util.Map;

public class AMRTCMediaConnection {
    private boolean videoEffectEnable;

    public void streamVideo(String streamId, boolean enable) {
    }

    public void getInstantStatusForMedia(AMRTCStatsCallback callback) {
        callback.onCompleted(false, null);
    }

    public void enableHDVideo(String streamId, Map<String, Object> params) {
    }

    public void changeVideoInputDevice(int cameraId, AMRTCMediaFactory.AMRTCSwitchCameraCallBack callBack) {
        callBack.onCameraSwitchCompleted(false, -1, "no camera in the media engine stand-in");
    }

    public boolean isVideoEffectAvailable() {
        return false;
    }

    public synchronized boolean isVideoEffectEnable() {
        return videoEffectEnable;
    }

    public synchronized void setVideoEffectEnable(boolean enable) {
        videoEffectEnable = enable;
    }

    public void updateVideoEffect(int mode, byte[] data, int width, int height, int channelCount) {
    }

    public void updateScreenRotationForVideoEffect(int rotation) {
    }
}
