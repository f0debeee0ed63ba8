package com.alibaba.lightapp.runtime.miniapp;

import com.alibaba.doraemon.audio.OnPlayListener;

/**
 * The mini-app background audio player that a room or page shares: one source at a time, played,
 * paused, stopped and sought in seconds. Listeners get the play states (1 playing, 2 stopped,
 * 3 paused, 6 ended) and errors. Instances come from
 * LightAppRuntimeReverseInterface.getMiniAppBackgroundAudioManager.
 */
public interface IMiniAppBackgroundAudioManager {

    /** Plays src from startTime seconds; with autoplay on it starts once it is ready. */
    void setSrc(String src, String title, int startTime);

    void setAutoPlay(boolean autoPlay);

    void play();

    void pause();

    void stop();

    void seekTo(int seconds);

    boolean isPlaying();

    /** The position in seconds. */
    int getCurrentTime();

    void addOnPlayListener(OnPlayListener listener);

    void removeOnPlayListener(OnPlayListener listener);
}
