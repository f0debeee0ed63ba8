package com.alibaba.lightapp.runtime.model;

/** A mini app's settings for the background audio: hideBanner hides the music banner. */
public class BackgroundAudioCustomConfig {
    public boolean hideBanner;
}
