/*
 * Holds one process-wide Agora RtcEngineEx and routes its events to a single replaceable
 * SwRtcEventListener. The engine, canvas, context and listener all live in static fields, so every
 * caller shares them. getInstance must run first, because initEngine reads the stored Application
 * and the SDK global settings. The constructor then builds the engine with the app id, area code,
 * private-cloud access point and extra parameters. The fixed event handler forwards callbacks to
 * the listener. Leaving the channel, release or reset clears the engine, so the next getRtcEngine
 * builds a new one.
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

public class SwRtcEngieEx {
    public static final String TAG = "SwRtcEngieEx";
    /**
     * Shared engine. It is null until initEngine succeeds and is set back to null by reset,
     * release and onLeaveChannel, which makes getRtcEngine build a fresh one.
     */
    private static volatile RtcEngineEx engine;
    /**
     * Built lazily by getVideoCanvas with no view attached, then reused.
     */
    private static VideoCanvas mVideoCanvas;
    /**
     * Application captured by the first getInstance call; initEngine passes it to the engine
     * config and to SWSdk.getInstance.
     */
    private static Application mContext;
    private static SwRtcEngieEx instance;


    /**
     * Creates the wrapper, and with it the engine, on the first call only; later calls return the
     * same object and ignore their argument.
     */
    public static SwRtcEngieEx getInstance(Application application) {
        if (instance == null) {
            synchronized (SwRtcEngie.class) {
                if (instance == null) {
                    instance = new SwRtcEngieEx(application);
                }
            }
        }
        return instance;
    }

    /**
     * The context is stored before initEngine runs because initEngine reads it.
     */
    private SwRtcEngieEx(Application context) {
        this.mContext = context;

        initEngine();
    }




    /**
     * Returns the shared engine, building it through initEngine when the field is null. The result
     * can still be null when engine creation fails, so callers need to check it.
     */
    public static RtcEngineEx getRtcEngine() {
        if (engine == null) {
            synchronized (SwRtcEngie.class) {
                if (engine == null) {
                    return initEngine();
                }
            }
        }

        return engine;
    }

    /**
     * Returns one VideoCanvas shared by all callers, created on first use with a null view; a
     * caller that changes its fields changes them for everyone.
     */
    public static VideoCanvas getVideoCanvas() {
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
     * True only while the static engine field is set; it says nothing about whether a channel is
     * joined.
     */
    public static boolean isInitEngine() {
        return engine != null;
    }



    /**
     * Drops the reference without removing the handler or leaving the channel, unlike release.
     */
    public static void reset() {
        engine = null;
    }

    /**
     * Builds and configures a new engine from the global settings and stores it in the static
     * field. If a step after create throws, the partly configured engine is still stored, because
     * the local variable was already assigned.
     */
    private static RtcEngineEx initEngine() {
        RtcEngineEx engine = null;
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = mContext;
            // An empty configured app id falls back to the fixed string below, so the config
            // always carries some id.
            if (TextUtils.isEmpty(SWSdk.getInstance(mContext).getGlobalSettings().getRtc_app_id())) {
                config.mAppId = ("YOUR_RTC_APP_ID");
            } else {
                config.mAppId = (SWSdk.getInstance(mContext).getGlobalSettings().getRtc_app_id());
            }

            config.mChannelProfile = 1;
            // Registers the one shared handler below, which lets the listener set through
            // setswRtcEventListener2 receive events from any engine built here.
            config.mEventHandler = iRtcEngineEventHandler2;
            config.mAudioScenario= Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT);
            config.mAreaCode=SWSdk.getInstance(mContext).getGlobalSettings().getAreaCode();
            MTLogUtil.e("initEngine-mAppId="+config.mAppId+",mAreaCode="+config.mAreaCode+",enableAut="+Constant.enableAut);
            if(Constant.PAD_ZWWX){
            }
            engine = (RtcEngineEx) RtcEngineEx.create(config);

            //参数：AppScenario=100 rtc服务类型=11 sdk版本
            engine.setParameters("{\"rtc.report_app_scenario\":{\"appScenario\":100,\"serviceType\":11,\"appVersion\":\""+ RtcEngine.getSdkVersion()+"\"}}");

            // A non-empty private cloud IP points the engine at the configured local access point.
            // The two extra video parameters are sent only when the running SDK version string
            // equals 4.2.3.
            if(!SWSdk.getInstance(mContext).getGlobalSettings().privateCloudIp.isEmpty()){
                Log.e(TAG, "setLocalAccessPoint=============");
                engine.setLocalAccessPoint(SWSdk.getInstance(mContext).getGlobalSettings().getPrivateCloudConfig());
                if(TextUtils.equals("4.2.3", RtcEngine.getSdkVersion())){
                    engine.setParameters(" {\"che.video.fec_outside_bw_ratio\":0,\"rtc.video.apas_aa_harq_enable\":false}");
                }

            }

            if(Constant.enableAut){
                engine.setParameters("{\"rtc.enable_nasa2\":true}");
            }

            if(Constant.ENHANCE_ENABLE){
                // Both branches set the same super-resolution options and differ only in the codec
                // index: 2 when ENCODE_H265 is set and 1 otherwise.
                if(Constant.ENCODE_H265){//开启超分
                    engine.setParameters("{ \"che.video.videoCodecIndex\": 2,"+
                            "\"rtc.video.enable_sr\": {"+
                            "\"enabled\": true,"+
                            "\"mode\": 2},"+
                            "\"rtc.video.sr_type\": 3}");
                }else{
                    engine.setParameters("{ \"che.video.videoCodecIndex\": 1,"+
                            "\"rtc.video.enable_sr\": {"+
                            "\"enabled\": true,"+
                            "\"mode\": 2},"+
                            "\"rtc.video.sr_type\": 3}");
                }
            }

            // Asks for a volume report every 1000 ms, with smoothing 3 and voice activity
            // detection on; these reports arrive through onAudioVolumeIndication below.
            engine.enableAudioVolumeIndication(1000, 3, true);
            engine.enableInstantMediaRendering();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Only a non-null result replaces the shared engine, so a failed create leaves any earlier
        // engine in place and returns it.
        if (engine != null) {
            SwRtcEngieEx.engine = engine;
        }
        return SwRtcEngieEx.engine;
    }
    public static IRtcEngineEventHandler getiRtcEngineEventHandler() {
        return iRtcEngineEventHandler2;
    }

    /**
     * Sets the one listener that all handler callbacks forward to, replacing any earlier one;
     * passing null stops forwarding. The field is static, so the listener is shared across
     * instances.
     */
    public void setswRtcEventListener2(SwRtcEventListener swRtcEventListener2) {
        this.swRtcEventListener2 = swRtcEventListener2;
    }

    private static SwRtcEventListener swRtcEventListener2;
    /**
     * Single handler instance for every engine built here. Each override first calls the base
     * method, then forwards the same arguments to the listener if one is set; with no listener the
     * event is dropped.
     */
    private static IRtcEngineEventHandler iRtcEngineEventHandler2 = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            // Passed to the listener as onRtcEventError with the same code.
            super.onError(err);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRtcEventError(err);
            }
        }
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onConnectionLost();
            }
        }
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onConnectionStateChanged(state, reason);
            }
        }
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            if(swRtcEventListener2!=null){
                // The listener hears this event and is then cleared. The engine field is cleared
                // even without a listener, so a later getRtcEngine creates a new engine, and a new
                // listener must be set before the next session.
                swRtcEventListener2.onLeaveChannel(stats);
                swRtcEventListener2=null;
            }
            engine=null;
        }
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
        @Override
        public void onRemoteAudioStateChanged(final int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRemoteAudioStateChanged(uid, state,reason,elapsed);
            }
        }
        @Override
        public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
            super.onLocalVideoStateChanged(source, state, error);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onLocalVideoStateChanged(source, state,error);
            }
        }

        @Override
        public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onVideoPublishStateChanged(source, channel,oldState,newState,elapseSinceLastState);
            }
        }
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRemoteVideoStateChanged(uid, state,reason,elapsed);
            }
        }
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onUserJoined(uid, elapsed);
            }
        }
        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            // Not forwarded; SwRtcEventListener has no matching method.
            super.onUserInfoUpdated(uid, userInfo);
        }
        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onUserOffline(uid, reason);
            }
        }
        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onLocalAudioStats(stats);
            }
        }
        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onAudioRouteChanged(routing);
            }
        }
        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRemoteAudioStats(stats);
            }
        }
        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            super.onRtcStats(stats);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRtcStats(stats);
            }
        }
        @Override
        public void onLocalVideoStats(Constants.VideoSourceType source, IRtcEngineEventHandler.LocalVideoStats stats) {
            super.onLocalVideoStats(source, stats);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onLocalVideoStats(source, stats);
            }
        }
        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRemoteVideoStats(stats);
            }
        }
        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onRemoteVideoTransportStats(uid, delay, lost,rxKBitRate);
            }
        }
        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            super.onUserEnableVideo(uid, enabled);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onUserEnableVideo(uid, enabled);
            }
        }
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onAudioVolumeIndication(speakers,totalVolume);
            }
        }
        @Override
        public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onVideoSubscribeStateChanged(channel, uid,oldState,newState,elapseSinceLastState);
            }
        }
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onNetworkQuality(uid, txQuality,rxQuality);
            }

        }

        @Override
        public void onVideoSizeChanged(Constants.VideoSourceType source, int width, int height, int rotation, int elapsedTime) {
            super.onVideoSizeChanged(source, width, height, rotation, elapsedTime);
            if(swRtcEventListener2!=null){
                swRtcEventListener2.onVideoSizeChanged(source,width,height,rotation,elapsedTime);
            }
        }
    };

    /**
     * Runs only when an engine exists. The handler is removed before the preview is stopped and
     * the channel is left, and the field is cleared last. Any exception is swallowed, and in that
     * case the field may stay set.
     */
    public static void release(){
        try{
            if(engine!=null&&iRtcEngineEventHandler2!=null) {
                engine.removeHandler(iRtcEngineEventHandler2);
                engine.stopPreview();
                engine.leaveChannel();
                engine=null;
            }
        }catch (Exception e){}


    }

}
