package com.alibaba.doraemon.audio;

/** Playback callbacks of an audio player, keyed by the url being played. */
public interface OnPlayListener {

    void onRequestStart(String url);

    void onRequestFinsh(String url, int responseCode);

    /** status: 1 playing, 2 stopped, 3 paused, 6 ended. */
    void onPlayStateListener(String url, int status);

    void onPlayErrorListener(String url, int reason, String message);

    void onProgressListener(String url, int progress, int duration);
}
