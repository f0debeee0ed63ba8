/*
 * Declares the call service contract. It covers the listener interfaces through which the engine
 * reports call status, errors, warnings, device changes and statistics, the operations that place,
 * answer and end calls or change audio, video and Bluetooth settings, and three value types passed
 * across it. Each listener group is attached and detached through a matching add and remove
 * method. The nested types only carry data: AVCallRequest is the argument of call(), AVPhoneState
 * maps integer codes to three states, and AVErrorInfo holds the error code and texts given to
 * ICallErrorListener.
 */
package com.alibaba.wukong.openav.external;

import android.bluetooth.BluetoothDevice;

import com.alibaba.wukong.openav.external.utils.VoiceModeManager;

public interface IAVService {

    /**
     * Call information callbacks; most of them name the party they concern by openId.
     */
    interface ICallInfoListener {
        void onCallInfo(int channel, int count);

        void onCallInfoText(String info);

        void onCallInfoCode(String openId, int code);

        /**
         * Receives the same AVPhoneState type that setPhoneState takes.
         */
        void onPhoneStateChanged(String openId, AVPhoneState state);

        void onRemoteInfo(String openId, int value);

        void onLocalInfo(String openId, int result);

        void onStatInfo(String openId, int result);
    }

    /**
     * Installed through AVEngine.setComingCallListener, which forwards it to AVCore.
     */
    interface IComingCallListener {
        void onComingCall(boolean isVideo, String openId);
    }

    interface ISystemCallStateListener {
        void onSystemCallState(int state, String from);
    }

    /**
     * Installed through AVEngine.setSoundModeCheckListener, which forwards it to AVCore.
     */
    interface ISoundModeCheckListener {
        boolean checkSoundMode();
    }

    /**
     * The AVErrorInfo it receives has detail set to "" unless a value was assigned after
     * construction.
     */
    interface ICallErrorListener {
        boolean onCallError(AVErrorInfo errorInfo);
    }

    interface ICallStatusListener {
        /**
         * Call states arrive as the AVCallState type declared in IAVSession.
         */
        void onCallStateChanged(String callId, IAVSession.AVCallState callState, boolean isVideo, boolean videoUpdated);

        void onCallEnded(String callId, int result, String info, String callInfo);

        void onCallInvited(String callId, String remoteOpenId, boolean isVideo);

        void onCallAccepted(String callId);

        void onCallRejected(String callId);

        void onCallConnected(String callId);

        void onChannelEvent(IAVSession.AVChannelEvent event, String callId);

        void onNetworkChanged(boolean networkTrouble);
    }

    interface IDeviceStateListener {
        void onDeviceStateChanged(boolean deviceChanged, boolean errorState);

        void onDeviceStateUpdated(boolean micEnable, boolean cameraEnable, boolean ejectResult);

        void onDeviceError(int code, String info);

        void onDeviceChanged(boolean changed);
    }

    interface ICallWarningListener {
        void onWarning(int code);

        void onWarningMessage(int code, String message);

        void onNetworkWarning(int code, String message);

        void onDeviceWarning(int code, String message);
    }

    interface IStatsEventListener {
        void onStatsEvent(String type, String event);
    }

    void setCallBizType(IAVSession.AVCallBizType bizType);

    int getCallCount();

    void startPreview();

    void stopPreview();

    void addCallInfoListener(ICallInfoListener listener);

    void removeCallInfoListener(ICallInfoListener listener);

    void setPhoneState(AVPhoneState state);

    void addCallErrorListener(ICallErrorListener listener);

    void removeCallErrorListener(ICallErrorListener listener);

    void addCallStatusListener(ICallStatusListener listener);

    void removeCallStatusListener(ICallStatusListener listener);

    void addDeviceStateListener(IDeviceStateListener listener);

    void removeDeviceStateListener(IDeviceStateListener listener);

    void addCallWarningListener(ICallWarningListener listener);

    void removeCallWarningListener(ICallWarningListener listener);

    IAVSession getCurrentSession();

    IAVSession getSession(String openId);

    VoiceModeManager.VoiceMode getVoiceMode();

    int getCallDuration();

    void rejectCall(String openId);

    void acceptCall(String openId);

    /**
     * Takes the request object, whereas the deprecated variants below pass openId, nick or
     * phone-number strings as separate arguments.
     */
    int call(AVCallRequest request);

    void cancelCall();

    void hangup(String openId);

    void resetCall();

    @Deprecated
    int callByOpenId(String openId, String callerNick);

    @Deprecated
    int callByOpenIdAndNick(String openId, String callerNick, String calleeNick);

    @Deprecated
    int callByPhoneNumbers(String displayPhoneNumber, String remotePhoneNumber, String openId, String opponentName);

    @Deprecated
    int getStatusByOpenId(String openId);

    @Deprecated
    int getStatusByNumbers(String displayPhoneNumber, String remotePhoneNumber, String openId);

    boolean isCalling();

    boolean isVideoEnabled();

    int getLastError();

    void setVoiceMode(VoiceModeManager.VoiceMode mode);

    void setAutoAnswer(boolean autoAnswer);

    void setSpeakerOn(boolean on);

    void setMute(boolean mute);

    boolean isMuted();

    boolean isSpeakerOn();

    void setMuteForUser(String openId, boolean mute);

    void setCallParticipant(String openId, String other);

    void setVideoEnabled(boolean isVideo);

    void switchCamera();

    BluetoothDevice getBluetoothDevice();

    int setBluetoothEnabled(boolean bluetoothEnabled);

    int setCameraEnabled(boolean enabled);

    IAVSession.AVCallState getCallState();

    void setAudioMode(boolean isTalkingByPhone, int audioMode);

    void setMicEnabled(boolean enable);

    void setEchoCancel(boolean enable);

    void setNoiseSuppression(boolean enable);

    void setRecording(boolean recording);

    void setVideoMirror(boolean mirror);

    void setEncryptEnabled(boolean enable);

    void startRecording();

    /**
     * All fields are public and can be changed after construction.
     */
    class AVCallRequest {
        public String toOpenId;
        public String toOpenNick;
        public String fromNumber;
        public String toNumber;
        public boolean usePSTN;
        public boolean encrypt;
        public boolean callRobot;

        /**
         * Every string except toOpenId starts as "", so toString prints empty values rather than
         * null for them. callRobot keeps Java's default of false, and toOpenId may still be null.
         */
        public AVCallRequest(final String toOpenId) {
            this.toOpenId = toOpenId;
            toOpenNick = "";
            fromNumber = "";
            toNumber = "";
            usePSTN = false;
            encrypt = false;
        }

        @Override
        public String toString() {
            return "toOpenId:" + toOpenId + ", toOpenNick:" + toOpenNick + ", fromNumber:" + fromNumber + ", toNumber:" + toNumber + ", usePSTN:" + usePSTN + ", encrypt:" + encrypt + ", callRobot:" + callRobot;
        }
    }

    enum AVPhoneState {
        /**
         * Each code equals the constant's position in the enum, which ofIntValue depends on.
         */
        CIC_PSTN_Unknown(0), CIC_PSTN_Incoming(1), CIC_PSTN_Ended(2);
        private int value;

        private AVPhoneState(int value) {
            this.value = value;
        }

        /**
         * Returns the code that ofIntValue maps back to the constant.
         */
        public int value() {
            return this.value;
        }

        /**
         * Indexes values() by the code, so this works only while each code matches its position. 1
         * gives CIC_PSTN_Incoming and 2 gives CIC_PSTN_Ended, while -1 or 3 fall back to
         * CIC_PSTN_Unknown.
         */
        public static AVPhoneState ofIntValue(int value) {
            if (value >= 0 && value < AVPhoneState.values().length) {
                return AVPhoneState.values()[value];
            }
            return AVPhoneState.CIC_PSTN_Unknown;
        }
    }

    /**
     * The fields are public and mutable, and detail starts as "" rather than null.
     */
    class AVErrorInfo {
        public int code;
        public String message;
        public String detail;

        public AVErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
            this.detail = "";
        }
    }
}
