/*
 * Holds one process-wide Agora RtcEngineEx, built from SWSdk global settings, and relays its
 * events to a single SwRtcEventListener. getInstance stores the Application and builds the first
 * engine. getRtcEngine builds a new one lazily after onLeaveChannel, reset or release has cleared
 * the static engine field. All state is static, so the engine, the listener and the shared
 * VideoCanvas are common to every caller. initEngine applies the app id, area code, private-cloud
 * access point and codec parameters in a fixed order right after creation.
 */
package com.example.sw_sdk.init;

import android.app.Application;
import android.util.Log;

import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.TextUtils;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.UserInfo;
import io.agora.rtc2.video.VideoCanvas;

public class SwRtcEngie {
    public final static String TAG = "MTRtcEngie";
    private static SwRtcEngie instance;
    private static Application mContext;
    /**
     * volatile, so the unlocked first null check in getRtcEngine sees an engine published by
     * another thread; onLeaveChannel, reset and release each write null here.
     */
    private static volatile RtcEngineEx engine;
    private static VideoCanvas mVideoCanvas;

    /**
     * Only the first call's Application is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static SwRtcEngie getInstance(Application application) {
        if (instance == null) {
            synchronized (SwRtcEngie.class) {
                if (instance == null) {
                    instance = new SwRtcEngie(application);
                }
            }
        }
        return instance;
    }

    private SwRtcEngie(Application application) {
        // Must be set before initEngine, which passes mContext to RtcEngineConfig and to
        // SWSdk.getInstance.
        mContext = application;
        initEngine();
    }

    /**
     * 获取rtc引擎
     */
    public static RtcEngineEx getRtcEngine() {
        // Double-checked under the class lock, so concurrent callers build only one engine after
        // it is cleared. It uses the mContext stored by getInstance, so getInstance must have run
        // first. The result is what initEngine returns, which is null if creation threw.
        if (engine == null) {
            synchronized (SwRtcEngie.class) {
                if (engine == null) {
                    return initEngine();
                }
            }
        }
        return engine;
    }

    public static VideoCanvas getVideoCanvas() {
        // Lazily creates one VideoCanvas with no view, locked on VideoCanvas.class rather than on
        // the engine's lock; every caller gets the same object.
        if (mVideoCanvas == null) {
            synchronized (VideoCanvas.class) {
                if (mVideoCanvas == null) {
                    mVideoCanvas = new VideoCanvas(null);
                    return mVideoCanvas;
                }
            }
        }
        return mVideoCanvas;
    }

    /**
     * 是否成功初始化引擎
     */
    public static boolean isInitEngine() {
        // Turns false after onLeaveChannel, reset or release clears the field, or when creation
        // failed.
        return engine != null;
    }

    /**
     * 释放引擎
     */
    public static void reset() {
        // Only drops the reference; it does not remove the handler, stop preview or leave the
        // channel, so the next getRtcEngine call builds a new engine.
        engine = null;
    }

    private static RtcEngineEx initEngine() {
        // Any exception is printed and swallowed, so the return value is whatever engine holds at
        // that point: null if create threw, or a created engine whose later setup calls were
        // skipped.
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = mContext;
            // An empty rtc_app_id in the global settings falls back to the built-in default id.
            if (TextUtils.isEmpty(SWSdk.getInstance(mContext).getGlobalSettings().getRtc_app_id())) {
                //默认appId
                config.mAppId = "YOUR_RTC_APP_ID";
            } else {
                //自定义appId
                config.mAppId = SWSdk.getInstance(mContext).getGlobalSettings().getRtc_app_id();
            }
            config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
            // The one shared handler below is registered here, so every engine this class creates
            // reports through the same listener field.
            config.mEventHandler = iRtcEngineEventHandler;
            config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT);
            config.mAreaCode = SWSdk.getInstance(mContext).getGlobalSettings().getAreaCode();
            MTLogUtil.e("initEngine-" + "mAppId=" + config.mAppId + ",mAreaCode=" + config.mAreaCode + ",enableAut=" + Constant.enableAut);
            boolean padZWWX = Constant.PAD_ZWWX;
            engine = (RtcEngineEx) RtcEngineEx.create(config);
            // The setParameters calls need a non-null engine, so they come only after create
            // returns.
            engine.setParameters("{\"rtc.report_app_scenario\":{\"appScenario\":100," +
                    "\"serviceType\":11,\"" +
                    "appVersion\":\"" + RtcEngine.getSdkVersion() + "\"}}");

            //私有云设置
            if (!SWSdk.getInstance(mContext).getGlobalSettings().privateCloudIp.isEmpty()) {
                // A non-empty privateCloudIp points the engine at the access point from
                // getPrivateCloudConfig.
                Log.e(TAG, "setLocalAccessPoint=============");
                engine.setLocalAccessPoint(SWSdk.getInstance(mContext).getGlobalSettings().getPrivateCloudConfig());

                //关闭前向纠错
                if (TextUtils.equals("4.2.3", RtcEngine.getSdkVersion())) {
                    // Sent only with a private cloud, and only when the SDK reports exactly the
                    // version string compared above.
                    engine.setParameters(" {\"che.video.fec_outside_bw_ratio\":0,\"rtc.video.apas_aa_harq_enable\":false}");
                }
            }
            // Constant.enableAut adds one extra parameter before the codec settings.
            if (Constant.enableAut) {
                //设置沉浸式
                engine.setParameters("{\"rtc.enable_nasa2\":true}");
            }
            // Only ENHANCE_ENABLE, OPEN_ENHANCE and ENCODE_H265 all true select codec index 2; any
            // other combination sends index 1. The super-resolution fields are identical in all
            // three strings.
            if (Constant.ENHANCE_ENABLE && Constant.OPEN_ENHANCE) {
                if (Constant.ENCODE_H265) {
                    engine.setParameters("{ \"che.video.videoCodecIndex\": 2," +
                            "\"rtc.video.enable_sr\": {\"enabled\": true,\"mode\": 2}," +
                            "\"rtc.video.sr_type\": 3}");
                } else {
                    engine.setParameters("{ \"che.video.videoCodecIndex\": 1," +
                            "\"rtc.video.enable_sr\": {\"enabled\": true,\"mode\": 2}," +
                            "\"rtc.video.sr_type\": 3}");
                }
            } else {
                engine.setParameters("{ \"che.video.videoCodecIndex\": 1," +
                        "\"rtc.video.enable_sr\": {\"enabled\": true,\"mode\": 2}," +
                        "\"rtc.video.sr_type\": 3}");
            }

            // Hardware decoding and encoding are each requested only when their own flag is set;
            // otherwise nothing is sent and the engine keeps its own setting.
            if (Constant.HW_DECODER_ENABLE) {
                engine.setParameters("{\"engine.video.enable_hw_decoder\":true}");
            }

            if (Constant.HW_ENCODER_ENABLE) {
                engine.setParameters("{\"engine.video.enable_hw_encoder\":true}");
            }
            //音量提示，可以打开实现音量条动效，和是否判定人在说话
            engine.enableAudioVolumeIndication(1000, 3, true);
            // Runs after every parameter call above, and is skipped along with them if an earlier
            // call threw.
            engine.enableInstantMediaRendering();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return engine;
    }

    /**
     * 声网rtc事件回调
     */
    private static IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
        // Each override calls super and then forwards to swRtcEventListener if one is set. The
        // field is read per event, so a listener set after the engine was created still receives
        // later events.
        @Override
        public void onError(int err) {
            super.onError(err);
            if (swRtcEventListener != null) {
                swRtcEventListener.onRtcEventError(err);
            }
        }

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

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if (swRtcEventListener != null) {
                swRtcEventListener.onConnectionStateChanged(state, reason);
            }

        }

        // Clears the listener, so a new session must register one again. engine is nulled whether
        // or not a listener was set, so getRtcEngine then builds a fresh engine.
        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            if (swRtcEventListener != null) {
                swRtcEventListener.onLeaveChannel(stats);
                swRtcEventListener = null;
            }
            engine = null;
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

        // User info updates stop at super and are not forwarded to the listener.
        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);

        }

        @Override
        public void onUserOffline(int uid, int reason) {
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

        // Arrives on the interval passed to enableAudioVolumeIndication in initEngine.
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            if (swRtcEventListener != null) {
                swRtcEventListener.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState
                , int elapseSinceLastState) {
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

        @Override
        public void onVideoSizeChanged(Constants.VideoSourceType sourceType, int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(sourceType, uid, width, height, rotation);
            if (swRtcEventListener != null) {
                swRtcEventListener.onVideoSizeChanged(sourceType, uid, width, height, rotation);
            }
        }
    };

    /**
     * Returns the same handler instance that every RtcEngineConfig built here registers.
     */
    public static IRtcEngineEventHandler getiRtcEngineEventHandler() {
        return iRtcEngineEventHandler;
    }

    /**
     * One static listener shared across all callers; while it is null, events go only to super.
     */
    private static SwRtcEventListener swRtcEventListener;

    /**
     * 设置回调事件
     */
    public void setSwRtcEventListener(SwRtcEventListener swRtcEventListener) {
        // Replaces any earlier listener; passing null stops forwarding.
        SwRtcEngie.swRtcEventListener = swRtcEventListener;
    }

    /**
     * Removes the handler before stopping preview and leaving the channel, then drops the engine
     * reference. It does nothing when engine is already null. Exceptions are ignored, and if one
     * is thrown before the last step, engine keeps its value. The listener field is not cleared
     * here.
     */
    public static void release() {
        try {
            if (engine != null && iRtcEngineEventHandler != null) {
                engine.removeHandler(iRtcEngineEventHandler);
                engine.stopPreview();
                engine.leaveChannel();
                engine = null;
            }
        } catch (Exception e) {

        }
    }

}
