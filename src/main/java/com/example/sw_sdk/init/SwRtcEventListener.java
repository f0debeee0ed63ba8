/*
 * Receives the engine events forwarded by the handler in SwRtcEngieEx. Each method carries the
 * same arguments as its IRtcEngineEventHandler callback, and only one listener is set at a time.
 */
package com.example.sw_sdk.init;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;

public interface SwRtcEventListener {


    /**
     * Called from the handler's onError with the engine's error code.
     */
    void onRtcEventError(int code);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onConnectionLost();

    void onConnectionStateChanged(int state, int reason);

    /**
     * Last event a listener gets: right after this call the handler clears its listener reference
     * and the shared engine.
     */
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error);

    void  onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void  onUserJoined(int uid, int elapsed);

    void  onUserOffline(final int uid, int reason);

    void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats);

    void  onAudioRouteChanged(int routing);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) ;

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void  onLocalVideoStats(Constants.VideoSourceType source, IRtcEngineEventHandler.LocalVideoStats stats) ;

    void   onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate);

    void onUserEnableVideo(int uid, boolean enabled) ;

    /**
     * Arrives about every 1000 ms, as set up by enableAudioVolumeIndication when the engine is
     * built.
     */
    void onAudioVolumeIndication( IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState);

    void onNetworkQuality(int uid, int txQuality, int rxQuality) ;

    void onVideoSizeChanged(Constants.VideoSourceType source, int width, int height, int rotation, int elapsedTime);
}
