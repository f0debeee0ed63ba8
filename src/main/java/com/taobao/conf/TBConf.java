/*
 * Declares the JNI entry points of a native call engine: registration, placing and answering
 * calls, preview, renderers, audio routing and volume. The constructor runs nativeInit and then
 * setContext, stopping at the first one that fails. Failures are only logged, so the object is
 * still returned. All other methods are native, with their behavior in the library, and
 * TBConfController wraps one instance and drops it after release.
 */
package com.taobao.conf;

import android.content.Context;

import com.alibaba.wukong.openav.external.utils.AVLogger;

public class TBConf {
    private static final String TAG = "TBConf";

    /**
     * setContext is skipped when nativeInit fails, and nothing stops later native calls on the
     * half-initialized instance.
     */
    public TBConf(Context context) {
        boolean ret = nativeInit(context);
        if (!ret) {
            AVLogger.debugWithTag(TAG, "TBConf Native init failed");
            return;
        }

        ret = setContext(context);
        if (!ret) {
            AVLogger.debugWithTag(TAG, "TBConf setContext failed");
            return;
        }
    }

    private native boolean nativeInit(Context context);

    /**
     * TBConfController sets its reference to null right after calling this, so it never calls this
     * instance again.
     */
    public native void release();

    /**
     * set app environment
     * 
     * @context android context
     */
    public native boolean setContext(Context context);

    /**
     * register callback
     * 
     * @callback callback instance
     */
    public native void registerCallback(ITBConfCallback callback);

    /**
     * register user info
     * 
     * @param appID[in]
     * @param userNick[in]
     * @param userId[in]
     * @param appKey[in]
     */
    public native void registerUser(String appID, String userNick, String userId, String appKey);

    /**
     * make call
     * 
     * @param toUserId[in]
     */
    public native boolean makeCall(String toUserId, String clientType, String caller_avatar,
            String caller_nick, String caller_extra
            , String conferenceId, boolean audioOnly,
            int avCallBizCode, String bizCallPara, int cryptoType);

    /**
     * hangup
     * 
     * @param callId[in]
     */
    public native boolean hangup(String callId, int reason);

    /**
     * reject call
     * 
     * @param callId[in]
     */
    public native boolean rejectCall(String callId, int statusCode, String reason);

    /**
     * accept call
     * 
     * @param callId[in]
     */
    public native boolean acceptCall(String callId, boolean immed, boolean isVideoCall);

    public native void preview();

    public native void stopPreview();

    /**
     * add renderer
     */
    public native void addRenderer(String peerAccount, Object view, short zOrder,
            short xPercent, short yPercent);

    public native void disableVideo(String callId);

    public native void enableVideo(String callId);
    
    /**
     * Returns an int from native that TBConfController.setCamera discards.
     */
    public native int setCamera(int type);

    public native void addLocalRenderer(Object view, short zOrder, short xPercent, short yPercent);

    public native void removeAllRenderer(boolean isLocal);

    public native void registerConfig(boolean openBitrateLock, boolean openSingleCoreOpt);

    public native void registerCallConfig(TBConfConfig config);

    public native void setMicVolume(int volume);

    public native void muteMic(boolean enable);

    public native void setAudioVolume(int volume);

    public native void muteSpeaker(boolean enable);

    /**
     * send call info
     * 
     * @param callId[in]
     */
    public native boolean sendCallInfo(String callId, int phoneState, String extraData);

    public native void enableAbTest(boolean enable);

    public native void enableMediaRingtone(boolean enable);

    public native void setAudioRouterMode(int routerType);

    /**
     * The three virtual-volume methods return ints that TBConfController passes straight back, or
     * replaces with 0 once released.
     */
    public native int setVirtualAudioVolume(int volume);

    public native int getCurrentVirtualAudioVolume();

    public native int getMaxVirtualAudioVolume();
    
    public native void updateVideoFilter(String peerAccount, String filterName);
    
    public native void setPlayout(boolean enable);
    
    public native void setBeautify(int level);
}
