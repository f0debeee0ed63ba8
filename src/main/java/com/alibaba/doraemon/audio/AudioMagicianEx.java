package com.alibaba.doraemon.audio;

/** The "AUDIOEX" artifact, the second audio engine. Only the members that the app calls. */
public interface AudioMagicianEx {

    boolean isPlaying();

    boolean isRecording();

    /** The AudioManager stream type (STREAM_MUSIC, STREAM_VOICE_CALL...) used for playback. */
    void setPlayStreamType(int streamType);
}
