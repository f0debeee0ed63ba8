/*
 * Singleton around the system AudioManager that switches the speakerphone, sets and restores the
 * audio mode, and reads or adjusts stream volumes. Speaker changes first let the installed
 * IILineModeSetter adjust the mode, then toggle the speakerphone. Restoring the mode depends on
 * saveAudioMode having captured it earlier. Most methods return early, or give 0 or false, when no
 * audio service was obtained.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.wukong.openav.internal.engine.AVSystemProp;

/*
 * 音频模式切换
 */
public class AudioRegulator {
    private static final String TAG = AudioRegulator.class.getSimpleName();

    /**
     * Stays null when the first getInstance call had a null context, and since the instance is
     * never rebuilt it then stays null.
     */
    private AudioManager audioManager;

    /**
     * 保存的音频模式，用于恢复
     */
    private int initialMode;

    private static AudioRegulator instance = null;

    /**
     * Per-device mode hook. AudioRegulatorManager.getAudioRegulator overwrites it on every call,
     * while getInstance alone leaves it as last set, possibly null, in which case speaker switches
     * skip the mode change.
     */
    private AudioRegulatorManager.IILineModeSetter modeSetter;

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first call's
     * context matters.
     */
    public static synchronized AudioRegulator getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRegulator(context);
        }

        return instance;
    }

    private AudioRegulator(Context context) {
        if (context == null) {
            return;
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setModeSetter(AudioRegulatorManager.IILineModeSetter modeSetter) {
        this.modeSetter = modeSetter;
    }

    /**
     * 未连接耳机时开启扬声器
     */
    public void speakerOnIfRouted() {
        // The speaker is turned on only when isHeadsetRouted reports that no wired, A2DP or SCO
        // headset is active.
        if (!isHeadsetRouted()) {
            return;
        }

        setSpeakerphoneOn();
    }

    /**
     * 强制开启扬声器
     */
    public void setSpeakerphoneOn() {
        // The mode hook runs before the speaker is switched, so the audio mode already suits this
        // device when the route changes.
        if (null != modeSetter) {
            modeSetter.enterMode(audioManager);
        }
        try {
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未连接耳机时关闭扬声器
     */
    public void earphoneOnIfRouted() {
        if (!isHeadsetRouted()) {
            return;
        }

        setSpeakerphoneOff();
    }

    /**
     * 强制关闭扬声器
     */
    public void setSpeakerphoneOff() {
        // Mirrors setSpeakerphoneOn with exitMode; here any Throwable from the switch is caught
        // and logged.
        if (null != modeSetter) {
            modeSetter.exitMode(audioManager);
        }
        try {
            audioManager.setSpeakerphoneOn(false);
        } catch (Throwable e) {
            e.printStackTrace();
            AVLogger.logDebugWithTag(TAG, "turnEarPhoneForce failed " + e.getMessage());
        }
    }


    /**
     * 当前是否未连接耳机（有线耳机和bt耳机都未连接时返回true）
     */
    public boolean isHeadsetRouted() {
        if(audioManager == null){
            return false;
        }
        // Without an audio service this returns false, which also stops both IfRouted helpers from
        // acting.
        boolean res = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
        return !res;
    }

    /**
     * 检测扬声器是否已经开启
     */
    public boolean isSpeakerphoneOn() {
        if (audioManager == null) {
            return false;
        }

        return audioManager.isSpeakerphoneOn();
    }

    /**
     * 检测有线耳机是否已经连接
     */
    public boolean isWiredHeadsetOn(){
        if (audioManager == null) {
            return false;
        }
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * 未连接耳机时设置扬声器状态。
     * true  将强制开启扬声器
     * false 将强制关闭扬声器
     */
    public void setSpeakerRouted(boolean isRoute) {
        // Acts only with no headset connected; the helpers called next repeat the same check.
        if (isHeadsetRouted()) { //如果当前没有接上耳机
            if (isRoute) {
                speakerOnIfRouted();
            } else {
                earphoneOnIfRouted();
            }
        }
    }

    /**
     * 音频模式恢复为MODE_NORMAL，并关闭扬声器
     */
    public void resetAudioMode() {
        if (audioManager == null) {
            return;
        }

        // The mode is set outside the try, so only a failure of the speaker switch is caught.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        try {
            audioManager.setSpeakerphoneOn(false);
        } catch (Throwable exception) {
            exception.printStackTrace();
            AVLogger.logDebugWithTag(TAG, "resetSpeakerToOriginal failed " + exception.getMessage());
        }
    }

    /**
     * 切换音频为通话模式
     */
    public void setCommunicationMode() {
        if (audioManager == null) {
            return;
        }
        // The AVSystemProp flag selects MODE_IN_COMMUNICATION or MODE_IN_CALL, and the mode is
        // written only when it differs from the current one.
        if(AVSystemProp.getInstance().isCommunicationModeEnabled()){
            if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION){
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }else if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 保存当前的音频模式，用于恢复。
     */
    public void saveAudioMode() {
        // Reads the audio manager without a null check, so it needs the audio service to exist;
        // call it before changing modes so restoreAudioMode has the earlier value.
        initialMode = audioManager.getMode();
        AVLogger.logDebugWithTag(TAG, "Mode init status " + initialMode);
    }

    /**
     * 恢复保存的音频模式，MODE_IN_COMMUNICATION会恢复为MODE_NORMAL。
     */
    public void restoreAudioMode() {
        // Negative modes such as MODE_INVALID are not restored. Before any save the field holds 0,
        // which is MODE_NORMAL.
        if(initialMode < 0){
            return;
        }

        if(audioManager == null){
            return;
        }

        // The replacement is written back into the field, so later restores also use MODE_NORMAL
        // until the next save.
        if (initialMode == AudioManager.MODE_IN_COMMUNICATION) {
            initialMode = AudioManager.MODE_NORMAL;
        }

        audioManager.setMode(initialMode);
        AVLogger.logDebugWithTag(TAG, "Mode recover " + initialMode);
    }

    /**
     * 获取媒体音量。
     */
    public int getMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取对应类型的音量
     *
     * @param stream the stream type whose volume index should be retrieved.
     *               Cannot be {@link AudioManager#USE_DEFAULT_STREAM_TYPE}.
     * @return the current volume index for the stream.
     * @see #getStreamMaxVolume(int)
     */
    public int getStreamVolume(int stream) {
        return audioManager == null ? 0 : audioManager.getStreamVolume(stream);
    }

    /**
     * 获取对应类型音量的最大值
     *
     * @param stream the stream type whose maximum volume index should be returned.
     *               Cannot be {@link AudioManager#USE_DEFAULT_STREAM_TYPE}.
     * @return the maximum valid volume index for the stream.
     * @see #getStreamVolume(int)
     */
    public int getStreamMaxVolume(int stream) {
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(stream);
    }

    /**
     * 尝试增大对应stream volume
     */
    public boolean tryRaiseStreamVolume(int streamType, int flags) {
        if (audioManager == null) {
            return false;
        }

        //尝试去增大
        if (audioManager.getStreamVolume(streamType)
                < audioManager.getStreamMaxVolume(streamType)) {
            // Raises by one step only when below the maximum and reports whether it did: at 5 of 7
            // it raises and returns true, at 7 of 7 it returns false.
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
            return true;
        }

        return false;
    }

    /**
     * 直接去增大stream volume
     */
    public void raiseStreamVolume(int streamType, int flags) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
        }
    }

    /**
     * 直接去降低stream volume
     */
    public void lowerStreamVolume(int streamType, int flags) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);
        }
    }

}
