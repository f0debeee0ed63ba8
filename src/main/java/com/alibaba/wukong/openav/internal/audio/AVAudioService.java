/*
 * Implements the audio call API by passing most calls to the AVCore singleton and its device
 * manager, while keeping one cached session that call actions work on. The setters for extras,
 * business type and business tag only store values, and makeCall copies them onto a newly created
 * session before starting the call. Hangup, reject, accept, phone-state and mute requests act on
 * that cached session. The cache is also refreshed from the core's session-created callback. The
 * system call-state listener forwards telephony changes to the core for the same session.
 */
package com.alibaba.wukong.openav.internal.audio;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.alibaba.wukong.openav.external.IAVService;
import com.alibaba.wukong.openav.external.IAVSession;
import com.alibaba.wukong.openav.external.audio.IAVAudioService;
import com.alibaba.wukong.openav.external.utils.AVLogger;
import com.alibaba.wukong.openav.external.utils.StringUtils;
import com.alibaba.wukong.openav.external.utils.VoiceModeManager;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.alibaba.wukong.openav.internal.engine.AVDeviceManager;
import com.alibaba.wukong.openav.internal.engine.AVEventCenter;
import com.alibaba.wukong.openav.internal.engine.IAVProxy;

public class AVAudioService implements IAVAudioService {
    /**
     * Taken once at construction; the delegating methods below check it for null and then do
     * nothing or return a default value.
     */
    private AVCore              avCore   = AVCore.getInstance();
    /**
     * The single session this service acts on; makeCall and getAVSession overwrite it, and
     * hangupCall, rejectCall, acceptCall, sendPhoneState, muteMic and isMicMute read it, so they
     * may receive null before any call exists.
     */
    private IAVSession          session  = null;

    /**
     * These four values are read only inside makeCall, so changing them later has no effect on a
     * call that has already started.
     */
    private String callExtra;
	private String sessionExtra;
	private String businessTag;
    private IAVSession.AVCallBizType bizType = IAVSession.AVCallBizType.BIZ_CALL;
    
    private AVDeviceManager deviceManager;
    private AVAudioEventHandler eventHandler;
    private AVEventCenter eventCenter;
    /**
     * Instance field initializers run before this body, including the two listener fields declared
     * at the end of the class, so both are non-null when registered here. The event handler is
     * attached only when the core returns an event center.
     */
    public AVAudioService() {
        avCore.setSessionCreatedListener(sessionCreatedListener);
        deviceManager = avCore.getDeviceManager();
        deviceManager.setSystemCallStateListener(systemCallStateListener);
        eventHandler = new AVAudioEventHandler();
        eventCenter = avCore.getEventCenter();
        if(eventCenter!=null){
        	eventCenter.addEventHandler(eventHandler);
        }
    }

    @Override
    public void setEngineParam(String key, String value) {
        if (avCore != null) {
            avCore.setEngineParam(key, value);
        }
    }

    @Override
	public void setCallExtra(String extra){
		callExtra = extra;
	}
	
	@Override
	public void setSessionExtra(String extra){
		sessionExtra = extra;
	}
	
    @Override
    public void setBizType(IAVSession.AVCallBizType bizType) {
        this.bizType = bizType;
    }
    
    @Override
    public void setBusinessTag(String bizTag) {
        this.businessTag = bizTag;
    }

    @Override
    public IAVSession.AVCallState getCallState() {
        if (avCore == null) {
            return null;
        } else if (session != null) {
            return session.getCallState();
        }
        return IAVSession.AVCallState.IDLE;
    }

    @Override
    public void reset() {
        AVLogger.i("-reset");
        if (avCore != null) {
            avCore.reset();
        }
    }

    @Override
    public void addCallErrorListener(IAVService.ICallErrorListener listener) {
        if (avCore != null) {
            avCore.addCallErrorListener(listener);
        }
    }

    @Override
    public void addCallInfoListener(IAVService.ICallInfoListener listener) {
        if (avCore != null) {
            avCore.addCallInfoListener(listener);
        }
    }

    @Override
    public void addDeviceStateListener(IAVService.IDeviceStateListener listener) {
        if (avCore != null) {
            avCore.addDeviceStateListener(listener);
        }
    }

    @Override
    public void addCallStatusListener(IAVService.ICallStatusListener listener) {
        if (avCore != null) {
            avCore.addCallStatusListener(listener);
        }
    }

    @Override
    public void removeCallErrorListener(IAVService.ICallErrorListener listener) {
        if (avCore != null) {
            avCore.removeCallErrorListener(listener);
        }
    }

    @Override
    public void removeCallInfoListener(IAVService.ICallInfoListener listener) {
        if (avCore != null) {
            avCore.removeCallInfoListener(listener);
        }
    }

    @Override
    public void removeCallStatusListener(IAVService.ICallStatusListener listener) {
        if (avCore != null) {
            avCore.removeCallStatusListener(listener);
        }
    }

    @Override
    public void removeDeviceStateListener(IAVService.IDeviceStateListener listener) {
        if (avCore != null) {
            avCore.removeDeviceStateListener(listener);
        }
    }

    /**
     * Each shorter overload fills the missing arguments with null and funnels into the
     * four-argument form, which builds an AVCallRequest.
     */
    @Override
    public int makeCall(String toOpenId) {
        return makeCall(toOpenId, null);
    }

    @Override
	public int makeCall(String toOpenId, String toOpenNick) {
		return makeCall(toOpenId, toOpenNick, null, null);
	}

	@Override
	public int makeCall(String toOpenId, String fromNumber, String usePSTN) {
		return makeCall(toOpenId, null, fromNumber, usePSTN);
	}
	
	@Override
	public int makeCall2(String toOpenId, String toOpenNick, String usePSTN){
		return makeCall(toOpenId, toOpenNick, null, usePSTN);
	}
    
	@Override
    public int makeCall(String toOpenId, String toOpenNick, String fromNumber, String usePSTN) {
		IAVService.AVCallRequest request = new IAVService.AVCallRequest(toOpenId);
		request.toOpenNick = toOpenNick;
		request.fromNumber = fromNumber;
		// Only the exact lowercase string "true" enables PSTN; null, "TRUE" or "1" give false.
		request.usePSTN = "true".equals(usePSTN) ? true : false;
		return makeCall(request);
	}

    @Override
    public int makeCall(IAVService.AVCallRequest request) {
        if (request == null || TextUtils.isEmpty(request.toOpenId)) {
            return -1;
        }
        AVLogger.i("-makeCall, " + request.toString());
        if (avCore == null) {
            AVLogger.d("-makeCall, AVEngine is not initailed");
            return -1;
        }
        if (AVCore.AVEngineState.PREPARED != avCore.getEngineState()) {
            AVLogger.d("-makeCall, AVEngine is not prepared");
            return -2;
        }
        // The cache is assigned before the check, so a -3 result still leaves the existing session
        // for that id cached.
        session = avCore.getSession(request.toOpenId);
        if (session != null) {
            AVLogger.d("-makeCall, AVSession is infailed");
            return -3;
        }
        session = avCore.createSession(request.toOpenId);
        // The new session is marked CALLING before any other field is filled in.
        session.setCallState(IAVSession.AVCallState.CALLING);
        // Empty or null request fields are stored as "" so the session never receives null
        // strings.
        if (TextUtils.isEmpty(request.fromNumber)) {
            session.setFromNumber("");
        } else {
            session.setFromNumber(request.fromNumber);
        }
        if (TextUtils.isEmpty(request.toNumber)) {
            // Without an explicit number: PSTN calls use "true", robot calls use the target id
        	String useToNumber = "";
            // A non-PSTN request with no explicit number keeps the empty string.
            if(request.usePSTN){
            	if(request.callRobot){
            		useToNumber = request.toOpenId;
            	} else {
            		useToNumber = "true";
            	}
            }
            session.setToNumber(useToNumber);
        } else {
            session.setToNumber(request.toNumber);
        }
        if (TextUtils.isEmpty(request.toOpenNick)) {
            session.setToOpenNick("");
        } else {
            session.setToOpenNick(request.toOpenNick);
        }
        session.setBizType(bizType);
        if(TextUtils.isEmpty(businessTag)){
        	session.setBusinessTag("");
        } else {
        	session.setBusinessTag(businessTag);
        }
        // The encrypt flag selects the AES_CM_128_HMAC_SHA1_32 SRTP profile; otherwise SRTP is
        // turned off.
        session.setSrtpCryptoType(request.encrypt ? IAVSession.SRTPCryptoType.SRTP_CRYPTO_TYPE_AES_CM_128_HMAC_SHA1_32 : IAVSession.SRTPCryptoType.SRTP_CRYPTO_TYPE_NONE);
        // Extras are applied last, so startCall receives a fully populated session.
        applyCallExtras();
        avCore.startCall(session);
        return 0;
    }

	/**
	 * Writes to the cached session, so it is called only after makeCall has created one. An unset
	 * call extra becomes "" and an unset session extra becomes "{}".
	 */
	private void applyCallExtras() {
		if(!TextUtils.isEmpty(callExtra)){
        	session.setCallExtra(callExtra);
        } else {
        	session.setCallExtra("");
        }
        if(!TextUtils.isEmpty(sessionExtra)){
        	session.setSessionExtra(sessionExtra);
        } else {
        	session.setSessionExtra("{}");
        }
	}

    @Override
    public int hangupCall() {
        AVLogger.i("-hangupCall");
        if (avCore != null) {
            avCore.hangupCall(session);
        }
        return 0;
    }

    @Override
    public int rejectCall() {
        AVLogger.i("-rejectCall");
        if (avCore != null) {
            avCore.rejectCall(session);
        }
        return 0;
    }

    @Override
    public int acceptCall() {
        AVLogger.i("-acceptCall");
        if (avCore != null) {
            avCore.acceptCall(session);
        }
        return 0;
    }

    @Override
    public void sendPhoneState(IAVService.AVPhoneState state) {
        // The phone state goes to the core together with whatever session is cached at the moment.
        AVLogger.i(StringUtils.concat("-sendPhoneState:", String.valueOf(state)));
        if (avCore != null) {
            avCore.sendPhoneState(session, state);
        }
    }

    @Override
    public void muteMic(boolean muted) {
        AVLogger.i("-muteMic");
        // The check uses the enum's declaration order: muting is forwarded only once the state is
        // declared after CALLED, and earlier requests are silently dropped. Reordering AVCallState
        // changes this check.
        if (session != null && session.getCallState().ordinal() > IAVSession.AVCallState.CALLED.ordinal() && avCore != null) {
            avCore.muteMic(muted);
        }
    }

    @Override
    public void receiveSignalMsg(String title, boolean isPermissionGranted) {
        AVLogger.i("-receiveSignalMsg");
        if (avCore != null) {
            avCore.receiveSignalMsg(title, isPermissionGranted);
        }
    }

    @Override
    public void turnOffSpeaker() {
        AVLogger.i("-turnOffSpeaker");
        if (deviceManager != null) {
            deviceManager.turnOffSpeaker();
        }
    }

    @Override
    public void turnOnSpeaker() {
        AVLogger.i("-turnOnSpeaker");
        if (deviceManager != null) {
            deviceManager.turnOnSpeaker();
        }
    }

    @Override
    public void turnUpStreamVolume() {
        turnUpStreamVolume(false);
    }
    
    @Override
    public void turnUpStreamVolume(boolean wrapWhenMax) {
        // The wrap flag is only forwarded and is logged under the label supportVirtualVolume.
        AVLogger.d("-turnUpStreamVolume, supportVirtualVolume: " + wrapWhenMax);
        if (deviceManager != null) {
        	deviceManager.turnUpStreamVolume(wrapWhenMax);
        }
    }

    @Override
    public void turnDownStreamVolume() {
        turnDownStreamVolume(false);
    }
    
    @Override
    public void turnDownStreamVolume(boolean wrapWhenMin) {
        AVLogger.d("-turnDownStreamVolume, supportVirtualVolume: " + wrapWhenMin);
        if (deviceManager != null) {
        	deviceManager.turnDownStreamVolume(wrapWhenMin);
        }
    }

    @Override
    public int raiseVolumeLevel(boolean showVolumeView) {
        // Returns 0 when no device manager is available; otherwise whatever level the device
        // manager reports.
        return deviceManager == null ? 0 : deviceManager.raiseVolumeLevel(showVolumeView);
    }

    @Override
    public int lowerVolumeLevel(boolean showVolumeView) {
        return deviceManager == null ? 0 : deviceManager.lowerVolumeLevel(showVolumeView);
    }

    @Override
    public void switchAudioOutputMode(VoiceModeManager.VoiceMode voiceMode) {
        // A null mode is ignored, and any mode other than EarPhone, Speaker or BluetoothHeadset
        // falls through the chain without action.
        if (voiceMode == null || deviceManager == null) {
            return;
        }
        AVLogger.i(StringUtils.concat("-switchAudioOutputMode ", voiceMode.toString()));
        if (voiceMode == VoiceModeManager.VoiceMode.EarPhone) {
        	deviceManager.switchToEarphone();
        } else if (voiceMode == VoiceModeManager.VoiceMode.Speaker) {
        	deviceManager.switchToSpeaker();
        } else if (voiceMode == VoiceModeManager.VoiceMode.BluetoothHeadset) {
        	deviceManager.switchToBluetoothHeadset();
        } 
    }

    @Override
    public VoiceModeManager.VoiceMode getVoiceMode() {
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.getVoiceMode();
    }

    @Override
    public boolean isSpeakerOn() {
        AVLogger.i("-isSpeakerOn");
        return deviceManager != null ? deviceManager.isSpeakerOn() : false;
    }

    @Override
    public boolean isWiredHeadsetPlugged() {
        AVLogger.i("-isHeadsetPlugin");
        return deviceManager != null && deviceManager.isWiredHeadsetPlugged();
    }

    @Override
    public boolean isBluetoothHeadsetPlugged() {
        AVLogger.i("-isHeadsetPlugin");
        return deviceManager != null && deviceManager.isBluetoothHeadsetPlugged();
    }

    @Override
    public boolean isMicMute() {
        AVLogger.i("-isMicMute");
        boolean isMicMute = false;
        // Reports false before the call passes CALLED, using the same ordinal test as muteMic,
        // whatever the engine's real mute state is.
        if (session != null && session.getCallState().ordinal() > IAVSession.AVCallState.CALLED.ordinal() && avCore != null) {
            isMicMute = avCore.isMicMute();
        }
        return isMicMute;
    }

    @Override
    public BluetoothDevice getConnectedBluetoothHeadset() {
        AVLogger.i("-getConnectedBluetoothHeadsetDevice");
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.getConnectedBluetoothHeadset();
    }

    @Override
    public IAVSession getAVSession(String toOpenId) {
        AVLogger.i("-getAVSession, openId:" + toOpenId);
        long openId = 0;
        if (TextUtils.isEmpty(toOpenId)) {
            return session;
        }
        try {
            openId = Long.parseLong(toOpenId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (openId > 0) {
            session = avCore.getSession(toOpenId);
        } else {
            AVLogger.i("-getAVSession return cache value with invalid uid");
        }
        return session;
    }

    @Override
    public IAVSession getCurrentAVSession() {
        if (avCore == null) {
            return null;
        }
        return avCore.getCurrentSession();
    }

    @Override
    public void enableAbTest(boolean enable) {
        AVLogger.i("-enableAbTest");
        if (avCore != null) {
            avCore.enableAbTest(enable);
        }
    }
    
    @Override
    public void enableMediaRingtone(boolean enable) {
    	AVLogger.i("-enableMediaRingtone");
    	if (avCore != null) {
    		avCore.enableMediaRingtone(enable);
    	}
    }

    @Override
    public void enableP563(boolean enable) {
        AVLogger.i("-enableP563");
        if (avCore != null) {
            avCore.enableP563(enable);
        }
    }

    @Override
    public void enableRNNNoise(boolean enable) {
        AVLogger.i("-enableRNNNoise");
        if (avCore != null) {
            avCore.enableRNNNoise(enable);
        }
    }

    @Override
    public void enableInterruptTone(boolean enable) {
        AVLogger.i("-enableInterruptTone");
        if (avCore != null) {
            avCore.enableInterruptTone(enable);
        }
    }

    @Override
    public void enableAgc(boolean enable) {
        AVLogger.i("-enableAgc");
        if (avCore != null) {
            avCore.enableAgc(enable);
        }
    }
    
    @Override
    public void enableCallEach(boolean enable) {
        AVLogger.i("-enableCallEach");
        if (avCore != null) {
            avCore.enableCallEach(enable);
        }
    }

    @Override
    public void enableLoudnessEnhance(boolean enable, int gain) {
        AVLogger.i(StringUtils.concat("-enableLoudnessEnhance ", String.valueOf(enable), ",", String.valueOf(gain)));
        if (avCore != null) {
            avCore.enableLoudnessEnhance(enable, gain);
        }
    }

    @Override
    public void applyGrayConfig() {
        AVLogger.i("-applyGrayConfig");
        if (avCore != null) {
            avCore.applyGrayConfig();
        }
    }

    @Override
    public void addCallWarningListener(IAVService.ICallWarningListener listener) {
        AVLogger.i("-registerCallWarningListener");
        if (avCore != null) {
            avCore.addCallWarningListener(listener);
        }

    }

    @Override
    public void removeCallWarningListener(IAVService.ICallWarningListener listener) {
        AVLogger.i("-unregisterCallWarningListener");
        if (avCore != null) {
            avCore.removeCallWarningListener(listener);
        }

    }

    /**
     * The core calls this with each new session id. Delegating to getAVSession means the cache
     * switches to the new session only when the id parses as a positive long.
     */
    private IAVProxy.IAVSessionCreatedListener sessionCreatedListener = new IAVProxy.IAVSessionCreatedListener() {

        @Override
        public void onSessionCreated(String sessionID) {
            AVLogger.i("-AVSession create.");
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }
            AVAudioService.this.getAVSession(sessionID);
        }

    };

    /**
     * Forwards only changes of the system call state, and only while a session and a core exist.
     * State 1 sends CIC_PSTN_Incoming and state 0 sends CIC_PSTN_Ended. Other values are recorded
     * but send nothing.
     */
    private IAVService.ISystemCallStateListener systemCallStateListener = new IAVService.ISystemCallStateListener() {
        // Starts at 0, so an initial 0 is never forwarded. It is updated only inside the guard, so
        // a change seen while no session exists is not remembered. For example, a 1 with no
        // session followed by a 1 with a session still sends Incoming.
        private int lastState = 0;

        @Override
        public void onSystemCallState(int state, String phone) {
            if (session != null && avCore != null && lastState != state) {
                lastState = state;
                if (state == 1) {
                    avCore.sendPhoneState(session, IAVService.AVPhoneState.CIC_PSTN_Incoming);
                } else if (state == 0) {
                    avCore.sendPhoneState(session, IAVService.AVPhoneState.CIC_PSTN_Ended);
                }
            }
        }
    };

}
