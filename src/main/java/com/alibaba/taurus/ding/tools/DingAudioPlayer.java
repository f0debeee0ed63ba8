/*
 * Plays one voice message at a time through the shared VoicePlayer, and lets callers pause,
 * resume, stop and track progress. A call to playAudio with the audio that is already current
 * toggles between pause and resume. Any other audio stops the player, becomes current and starts
 * with a freshly built auth map. A single inner VoicePlayer listener forwards every event to
 * whichever DingAudioPlayerListener was passed last. It clears the current audio on error or
 * completion.
 */
package com.alibaba.taurus.ding.tools;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.taurus.ding.encrypt.DingEncryptHelper;
import com.alibaba.taurus.ding.model.dinglist.AudioPlayInfo;
import com.alibaba.taurus.ding.utils.DingCoreConstants;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.model.message.MessageEncryptExtra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 钉钉语音播报类
 */
public class DingAudioPlayer {
    private static final String TAG = "DingAudioPlayer";

    private DingAudioPlayerListener listener;

    /**
     * Reference to the audio passed to the last playAudio that started playback. It is compared by
     * identity (==), not equals, to decide toggling; cleared on error and completion.
     */
    private Object currentAudio;

    /**
     * Set by playInfo only after playAudio has already started or toggled playback.
     */
    AudioPlayInfo audioPlayInfo;

    private DingAudioPlayer() {

    }

    /**
     * The instance is created when the holder class is first loaded, which happens on the first
     * call here.
     */
    public static DingAudioPlayer getInstance() {
        return DingAudioPlayerHolder.instance;
    }

    static class DingAudioPlayerHolder {
        private static DingAudioPlayer instance = new DingAudioPlayer();

        private DingAudioPlayerHolder() {
        }
    }

    public void playInfo(AudioPlayInfo audioPlayInfo, DingAudioPlayerListener listener){
        playAudio(audioPlayInfo.audioDing,listener);
        this.audioPlayInfo = audioPlayInfo;
    }

    public AudioPlayInfo getAudioPlayInfo() {
        return audioPlayInfo;
    }

    public void setAudioPlayInfo(AudioPlayInfo audioPlayInfo) {
        this.audioPlayInfo = audioPlayInfo;
    }

    /**
     * The listener is replaced before the toggle checks, so even a pause or resume call redirects
     * later events to the newly passed listener.
     */
    public void playAudio(AudioDing audio, DingAudioPlayerListener listener) {
        this.listener = listener;

        VoicePlayer voicePlayer = VoicePlayer.getInstance();

        // 同一条语音正在播放时暂停
        if (getStatus() == DingAudioPlayer.PlayStatus.STATUS_PLAYING && this.currentAudio == audio) {
            voicePlayer.pause();
            return;
        }

        // 同一条语音已暂停时继续播放
        if (getStatus() == DingAudioPlayer.PlayStatus.STATUS_PAUSED && this.currentAudio == audio) {
            voicePlayer.resume();
            return;
        }

        // Removing before adding re-registers the one shared playerListener on each new play
        // instead of relying on whether it is already registered.
        voicePlayer.removeListener(playerListener);

        voicePlayer.addListener(playerListener);

        voicePlayer.stop();

        // Set only after stop(), so the identity checks above compare against the audio that was
        // playing before this call.
        this.currentAudio = audio;

        Map<String, String> bizContent = new HashMap<>(1);
        Map<String, String> authInfo = new HashMap<>(2);
        bizContent.put("bizType", "im");
        authInfo.put("bizType", "im");
        // The artifact is "ENCRYPT_ARTIFACT" when the encrypt feature is open, otherwise
        // ARTIFACT_REQUEST ("REQUEST").
        authInfo.put("artifact", OpenEncryptModule.getInstance().isFeatureOpen() ? "ENCRYPT_ARTIFACT" : DingCoreConstants.ARTIFACT_REQUEST);
        MessageEncryptExtra encryptExtra = DingEncryptHelper.getEncryptExtra(audio.path);
        // With no encrypt extra for this path, authInfo carries only bizType and artifact;
        // otherwise four more entries are added.
        if (encryptExtra != null) {
            authInfo.put(DingCoreConstants.OPEN_CRYPTO_CWK, encryptExtra.getCwk());
            authInfo.put("encryptionMetas", encryptExtra.getEncryptMeta());
            authInfo.put("cid", encryptExtra.getCid());
            authInfo.put("msgId", encryptExtra.getMid());
        }

        // Starts at position 0 and narrows the audio duration to int.
        VoicePlayer.getInstance().play(audio, audio.path, 0, (int) audio.duration, bizContent, authInfo);
    }

    public void pause() {
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        // Acts only when the audio this class started is also VoicePlayer's playing tag and it is
        // currently playing.
        if (this.currentAudio == voicePlayer.getPlayingTag() && getStatus() == DingAudioPlayer.PlayStatus.STATUS_PLAYING) {
            voicePlayer.pause();
        }
    }

    public void resume() {
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        if (this.currentAudio == voicePlayer.getPlayingTag() && getStatus() == DingAudioPlayer.PlayStatus.STATUS_PAUSED) {
            voicePlayer.resume();
        }
    }

    public void stop() {
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        // Stops only in the playing state, so a paused current audio is left as is.
        if (this.currentAudio == voicePlayer.getPlayingTag() && getStatus() == DingAudioPlayer.PlayStatus.STATUS_PLAYING) {
            voicePlayer.stop();
        }
    }

    /**
     * Returns VoicePlayer's raw status, meant to be compared with the PlayStatus values.
     */
    public int getStatus() {
        int status = VoicePlayer.getInstance().getPlayStatus();
        return status;
    }

    private VoicePlayer.VoicePlayerListener playerListener = new VoicePlayer.VoicePlayerListener() {
        @Override
        public void onStart(Object data) {
            if (listener != null) {
                listener.onStart(data);
            }
        }

        @Override
        public void onResume(Object data) {
            if (listener != null) {
                listener.onResume(data);
            }
        }

        @Override
        public void onPause(Object data) {
            if (listener != null) {
                listener.onPause(data);
            }
        }

        @Override
        public void onStop(Object data) {
            if (listener != null) {
                listener.onStop(data);
            }
        }

        @Override
        public void onError(Object data, int errorCode) {
            if (listener != null) {
                listener.onError(data, errorCode);
            }

            // Clearing currentAudio makes the next playAudio with the same object start a new
            // playback instead of toggling.
            currentAudio = null;

            DingLogger.logError(TAG, "play ding audio failed:" + errorCode);
        }

        @Override
        public void onComplete(Object data) {
            if (listener != null) {
                listener.onComplete(data);
            }

            currentAudio = null;
        }

        @Override
        public void onProgress(Object data, int position, int duration) {
            if (listener != null) {
                listener.onProgress(data, position, duration);
            }
        }
    };

    public interface DingAudioPlayerListener {

        void onStart(Object data);

        void onResume(Object data);

        void onPause(Object data);

        void onStop(Object data);

        void onError(Object data, int errorCode);

        void onComplete(Object data);

        void onProgress(Object data, int position, int duration);
    }

    /**
     * {@link DingAudioPlayerListener} 接口的包装类，来满足实现任意方法的接口实现需求
     */
    public static abstract class DingAudioPlayerListenerWrapper implements DingAudioPlayerListener {

        @Override
        public void onStart(Object data) {

        }

        @Override
        public void onResume(Object data) {

        }

        @Override
        public void onPause(Object data) {

        }

        @Override
        public void onStop(Object data) {

        }

        @Override
        public void onError(Object data, int errorCode) {

        }

        @Override
        public void onComplete(Object data) {

        }

        @Override
        public void onProgress(Object data, int position, int duration) {

        }
    }

    /**
     * Int constants for getStatus; with SOURCE retention the annotation is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStatus {
        int STATUS_STOPED = 0;

        int STATUS_PLAYING = 1;

        int STATUS_PAUSED = 2;
    }
}
