/*
 * Wraps one TBConf instance with call-level operations: placing, answering, rejecting and ending
 * calls, previews, renderers and audio settings. Each engine call is guarded by a null check on
 * tbConf, which release sets to null. After release the wrappers do nothing and the int getters
 * return 0. Signal messages, call extra messages and app info go to static TBConfExternal methods
 * instead, and these keep working after release.
 */
package com.taobao.conf;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alibaba.wukong.openav.external.IAVSession;
import com.alibaba.wukong.openav.external.utils.AVLogger;
import com.alibaba.wukong.openav.external.utils.StringUtils;

public class TBConfController {
    private static final String TAG = TBConfController.class.getSimpleName();

    private TBConf tbConf;

    private static final String ENGINE_NAME = "webrtc";

    public TBConfController(Context context) {
        tbConf = new TBConf(context);
    }

    public void registerCallback(ITBConfCallback callback) {
        if (tbConf != null)
            tbConf.registerCallback(callback);
    }

    /**
     * Arguments reach native by position, so token fills the userId slot. TBConfExternal then
     * stores appName, and stores appKey in the AppVersion slot that setDeviceInfo later forwards.
     */
    public void registerUser(String appName, String acount, String token, String appKey) {
        if (tbConf != null) {
            AVLogger.info("VoIP:register, usrId:" + acount);
            tbConf.registerUser(appName, acount, token, appKey);
        }
        TBConfExternal.updateAppInfo(appName, appKey);
    }

    public void setCallExtraMsg(String callId, String strExt) {
        TBConfExternal.SetCallExtraMsg(callId, strExt);
    }

    public void startPreview() {
        if (tbConf != null) {
            tbConf.preview();
        }
    }

    public void stopPreview() {
        if (tbConf != null) {
            tbConf.stopPreview();
        }
    }

    /**
     * Returns false only for an empty target; otherwise it returns true whether or not tbConf
     * exists, and ignores makeCall's own result. It sends empty caller fields, audioOnly false,
     * the BIZ_CALL ordinal, an empty biz parameter and the no-SRTP ordinal.
     */
    public boolean makeVideoCall(String toUsrId, String conferenceId) {
        AVLogger.debug("---makeVideoCall, toUsrId:" + toUsrId);
        if (TextUtils.isEmpty(toUsrId)) {
            return false;
        }
        if (tbConf != null)
            tbConf.makeCall(toUsrId, "",
                    "",
                    "",
                    "", conferenceId, false, IAVSession.AVCallBizType.BIZ_CALL.ordinal(), "",
                    IAVSession.SRTPCryptoType.SRTP_CRYPTO_TYPE_NONE.ordinal());
        return true;
    }

    /**
     * Fills in BIZ_CALL, an empty biz extra and no SRTP.
     */
    public boolean makeAudioCallDefault(String toUsrId, String callerAvatarUrl, String callerNick, String callerUserId, String callerExtra, String conferenceId) {
        return makeAudioCall(toUsrId, callerAvatarUrl, callerNick, callerUserId, callerExtra, conferenceId, IAVSession.AVCallBizType.BIZ_CALL, "", IAVSession.SRTPCryptoType.SRTP_CRYPTO_TYPE_NONE);
    }

    /**
     * A null bizType or cryptoType sends ordinal 0, and the call is always audio-only. Like
     * makeVideoCall, it returns true for any non-empty target and ignores makeCall's result.
     */
    public boolean makeAudioCall(String toUsrId, String callerAvatarUrl, String callerNick,
                                 String callerUserId, String callerExtra, String conferenceId,
                                 IAVSession.AVCallBizType bizType, String bizExtra, IAVSession.SRTPCryptoType cryptoType) {
        AVLogger.debug("---makeAudioCall, toUsrId:" + toUsrId);

        if (TextUtils.isEmpty(toUsrId)) {
            return false;
        }

        if (tbConf != null) {
            int avCallBizCode = 0;
            int cryptoCode = 0;
            if (bizType != null) {
                avCallBizCode = bizType.ordinal();
            }
            if (cryptoType != null) {
                cryptoCode = cryptoType.ordinal();
            }
            tbConf.makeCall(toUsrId, callerAvatarUrl, callerNick, callerUserId, callerExtra,
                    conferenceId,
                    true, avCallBizCode, bizExtra, cryptoCode);
        }
        return true;
    }

    public void hangUp(String callId, int reason) {
        AVLogger.info("---hangUP, callId:" + callId);
        if (tbConf != null)
            tbConf.hangup(callId, reason);
    }

    public void rejectCall(String callId, int reason, String extraMsg) {
        AVLogger.info("---reject, callId:" + callId);
        // A null extra message is sent as an empty string.
        if (tbConf != null)
            tbConf.rejectCall(callId, reason, extraMsg == null ? "" : extraMsg);
    }

    /**
     * Sends immed false together with the caller's video flag, and leaves the preview running.
     */
    public void acceptCall(String callId, boolean isClientVideo) {

        if (tbConf != null) {
            tbConf.acceptCall(callId, false, isClientVideo);
        }
    }

    /**
     * Stops the preview first, then accepts with immed true and video true.
     */
    public void answerCall(String callId) {
        AVLogger.info("---acceptCall, callId:" + callId);
        if (tbConf != null) {
            tbConf.stopPreview();
            tbConf.acceptCall(callId, true, true);
        }
    }

    public void sendPhoneState(String callId, int state, String extraData) {
        AVLogger.info(StringUtils.concat("---sendPhoneState, callId: ", callId, ", state:", String.valueOf(state)));
        if (tbConf != null) {
            tbConf.sendCallInfo(callId, state, extraData);
        }
    }

    /**
     * Turns playout off, stops the preview and turns playout back on, so playout ends enabled
     * whatever its earlier state. It then disables video for the call if asked.
     */
    public void resetCallMedia(String callId, boolean resetVideoMedia) {
        if (tbConf != null) {
            tbConf.setPlayout(false);
            tbConf.stopPreview();
            tbConf.setPlayout(true);
            if(resetVideoMedia){
                tbConf.disableVideo(callId);
            }
        }
    }

    public void setCamera(int cameraIndex){
        if(tbConf != null){
            tbConf.setCamera(cameraIndex);
        }
    }
    
    /**
     * Negative levels are ignored; 0 and above are passed to native.
     */
    public void setBeautify(int beautifyLevel) {
        if (beautifyLevel < 0) {
            return;
        }

        if (tbConf != null) {
            tbConf.setBeautify(beautifyLevel);
        }
    }

    public void muteMic(boolean isMuted){
        if(tbConf != null){
            tbConf.muteMic(isMuted);
        }
    }

    public void updateVideoFilter(String peerAccount, String tid) {
        if(tbConf != null){
            tbConf.updateVideoFilter(peerAccount, tid);
        }
    }

    public void removeAllRenderers(boolean isSelfView) {
        if (tbConf != null) {
            tbConf.removeAllRenderer(isSelfView);
        }
    }

    /**
     * Does nothing for a null view. The three shorts fill the zOrder, xPercent and yPercent
     * parameters in that order, and self views go to addLocalRenderer without a peer account.
     */
    public void addRenderer(String peerAccount, boolean isSelfView, SurfaceView renderer) {
        if (renderer != null && tbConf != null) {
            if (isSelfView)
                tbConf.addLocalRenderer(renderer, (short) 640, (short) 480, (short) 0);
            else
                tbConf.addRenderer(peerAccount, renderer, (short) 640, (short) 480, (short) 0);
        }
    }

    public void setPlayout(boolean isPlay) {
        if (tbConf != null) {
            tbConf.setPlayout(isPlay);
        }
    }

    /**
     * Synchronized on this controller, so messages handed to it reach native one at a time; null
     * messages are dropped.
     */
    public synchronized void onReceiveSignalMsg(String jsonMsg, boolean isSelf) {
        if (jsonMsg == null)
            return;
        TBConfExternal.OnReceiveSignalMsg(jsonMsg, isSelf);
    }

    public void setAudioRouterMode(int routerType){
        if(tbConf != null){
            tbConf.setAudioRouterMode(routerType);
        }
    }
    
    public void enableAbTest(boolean enable) {
        if (tbConf != null) {
            tbConf.enableAbTest(enable);
        }
    }

    public void enableMediaRingtone(boolean enable){
        if(tbConf != null){
            tbConf.enableMediaRingtone(enable);
        }
    }

    public void registerConfig(boolean openBitrateLock , boolean openSingleCoreOpt){
        if(tbConf != null){
            tbConf.registerConfig(openBitrateLock , openSingleCoreOpt);
        }
    }

    /**
     * A null config is not passed on.
     */
    public void registerCallConfig(TBConfConfig callConfig){
        if(tbConf != null && callConfig != null ){
            tbConf.registerCallConfig(callConfig);
        }
    }

    public int setVirtualAudioVolume(int value) {
        return tbConf == null ? 0 : tbConf.setVirtualAudioVolume(value);
    }

    public int getVirtualAudioVolume() {
        return tbConf == null ? 0 : tbConf.getCurrentVirtualAudioVolume();
    }

    public int getMaxVirtualAudioVolume() {
        return tbConf == null ? 0 : tbConf.getMaxVirtualAudioVolume();
    }

    /**
     * Releases the native engine once; later calls find tbConf null and do nothing, so a new
     * controller is needed to make calls again.
     */
    public void release() {
        if (tbConf != null) {
            tbConf.release();
            tbConf = null;
        }
    }
}
