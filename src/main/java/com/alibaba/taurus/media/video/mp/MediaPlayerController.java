package com.alibaba.taurus.media.video.mp;

/**
 * What the player's controls may do with it. Times are in milliseconds.
 */
public interface MediaPlayerController {
    void start();

    void pause();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    /** 0..100 */
    int getBufferPercentage();
}
