/*
 * Receives callbacks from the Agora RTC engine and, after running the base implementation, hands
 * each one on to a single SwRtcEventListener held in one field. Every forwarding method checks
 * that field for null first, so events that arrive before a listener is set, or after it is
 * cleared, go only to the base class and are dropped. onLeaveChannel forwards its stats and then
 * clears the field, so the listener must be set again before events from a later channel reach it.
 * Arguments pass through unchanged, with no mapping of engine codes or stats objects.
 */
package com.example.sw_sdk.init;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.UserInfo;

public class MyRtcEngineEventHandler extends IRtcEngineEventHandler {

    /**
     * The only receiver of forwarded events; while it is null, each callback runs just the base
     * implementation.
     */
    private SwRtcEventListener swRtcEventListener;

    /**
     * Replaces any earlier listener, and null turns forwarding off. Call it again after each
     * onLeaveChannel, because that callback sets the field back to null.
     */
    public void setSwRtcEventListener(SwRtcEventListener swRtcEventListener) {
        this.swRtcEventListener = swRtcEventListener;
    }

    /**
     * The engine error code goes unchanged to onRtcEventError, the one forwarded callback whose
     * listener method has a different name.
     */
    @Override
    public void onError(int err) {
        super.onError(err);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRtcEventError(err);
        }
    }

    /**
     * Width, height and elapsed time are passed as the engine reports them, with no scaling or
     * checks here.
     */
    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        if (swRtcEventListener != null) {
            swRtcEventListener.onConnectionLost();
        }
    }

    /**
     * State and reason are raw engine integer codes, and the listener must read them against the
     * engine's own constants.
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        if (swRtcEventListener != null) {
            swRtcEventListener.onConnectionStateChanged(state, reason);
        }
    }

    /**
     * The listener gets this event before it is cleared, so it can do final work with the stats.
     * Any callback after this point is dropped until setSwRtcEventListener is called again.
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onLeaveChannel(stats);
            // The listener is released once the channel has been left
            swRtcEventListener = null;
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
        super.onLocalVideoStateChanged(source, state, error);
        if (swRtcEventListener != null) {
            swRtcEventListener.onLocalVideoStateChanged(source, state, error);
        }
    }

    /**
     * Old and new states and the elapsed time go on as given, so the listener sees each transition
     * in the order the engine calls this method.
     */
    @Override
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {
        super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState);
        if (swRtcEventListener != null) {
            swRtcEventListener.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onUserJoined(uid, elapsed);
        }
    }

    /**
     * Only the base implementation runs here, so user info updates never reach the listener.
     */
    @Override
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
        super.onUserInfoUpdated(uid, userInfo);
    }

    /**
     * The reason code is forwarded unchanged, and the listener alone decides how to tell its
     * values apart.
     */
    @Override
    public void onUserOffline(int uid/*user id*/, int reason/*原因*/) {
        super.onUserOffline(uid, reason);
        if (swRtcEventListener != null) {
            swRtcEventListener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
        super.onLocalAudioStats(stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onLocalAudioStats(stats);
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        if (swRtcEventListener != null) {
            swRtcEventListener.onAudioRouteChanged(routing);
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        super.onRemoteAudioStats(stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRemoteAudioStats(stats);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        super.onRtcStats(stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRtcStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
        super.onLocalVideoStats(source, stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onLocalVideoStats(source, stats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        if (swRtcEventListener != null) {
            swRtcEventListener.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        }
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        super.onUserEnableVideo(uid, enabled);
        if (swRtcEventListener != null) {
            swRtcEventListener.onUserEnableVideo(uid, enabled);
        }
    }

    /**
     * The speakers array is passed by reference exactly as the engine supplied it, together with
     * the total volume.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        if (swRtcEventListener != null) {
            swRtcEventListener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
        super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        if (swRtcEventListener != null) {
            swRtcEventListener.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        if (swRtcEventListener != null) {
            swRtcEventListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    /**
     * The source type shows which video stream changed size, and rotation is forwarded as its own
     * value rather than folded into width and height.
     */
    @Override
    public void onVideoSizeChanged(Constants.VideoSourceType source, int width, int height, int rotation, int elapsed) {
        super.onVideoSizeChanged(source, width, height, rotation, elapsed);
        if (swRtcEventListener != null) {
            swRtcEventListener.onVideoSizeChanged(source, width, height, rotation, elapsed);
        }
    }
}
