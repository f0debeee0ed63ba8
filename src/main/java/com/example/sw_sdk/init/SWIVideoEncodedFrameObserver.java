/*
 * Implements the engine's raw video frame observer with fixed answers and no state. Every frame
 * callback returns false without reading or changing the frame it receives. The preference getters
 * return 0, except for two: getRotationApplied returns true and getMirrorApplied returns false.
 * Registering an instance therefore gives the engine constant settings, and no frame data reaches
 * this code.
 */
package com.example.sw_sdk.init;

import io.agora.base.VideoFrame;
import io.agora.rtc2.video.IVideoFrameObserver;

public class SWIVideoEncodedFrameObserver implements IVideoFrameObserver {
    @Override
    public boolean onCaptureVideoFrame(int sourceType, VideoFrame videoFrame) {
        return false;
    }

    @Override
    public boolean onPreEncodeVideoFrame(int sourceType, VideoFrame videoFrame) {
        return false;
    }

    @Override
    public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int mediaPlayerId) {
        return false;
    }

    @Override
    public boolean onRenderVideoFrame(String channelId, int uid, VideoFrame videoFrame) {
        return false;
    }

    @Override
    public int getVideoFrameProcessMode() {
        return 0;
    }

    @Override
    public int getVideoFormatPreference() {
        return 0;
    }

    @Override
    public boolean getRotationApplied() {
        return true;
    }

    @Override
    public boolean getMirrorApplied() {
        return false;
    }

    @Override
    public int getObservedFramePosition() {
        return 0;
    }
}
