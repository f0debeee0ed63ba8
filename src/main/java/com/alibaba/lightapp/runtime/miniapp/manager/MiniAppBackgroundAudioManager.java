package com.alibaba.lightapp.runtime.miniapp.manager;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.model.BackgroundAudioCustomConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one background audio player of the light-app runtime, over the platform MediaPlayer. Each
 * mini app may set its own settings (setCustomConfig), dropped again with null when its page goes.
 */
public class MiniAppBackgroundAudioManager implements IMiniAppBackgroundAudioManager {

    public static final int STATUS_PLAY = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_ENDED = 6;

    private static final MiniAppBackgroundAudioManager INSTANCE = new MiniAppBackgroundAudioManager();

    private final List<OnPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, BackgroundAudioCustomConfig> customConfigs = new HashMap<>();
    private MediaPlayer player;
    private String src;
    private boolean prepared;
    private boolean autoPlay;
    private boolean playWhenPrepared;
    private int startTime;

    public static MiniAppBackgroundAudioManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomConfig(String appId, BackgroundAudioCustomConfig config) {
        if (config == null) {
            customConfigs.remove(appId);
        } else {
            customConfigs.put(appId, config);
        }
    }

    @Override
    public synchronized void setSrc(String src, String title, int startTime) {
        release();
        this.src = src;
        this.startTime = startTime;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> onPrepared(mediaPlayer));
        mediaPlayer.setOnCompletionListener(mp -> notifyState(STATUS_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            for (OnPlayListener listener : listeners) {
                listener.onPlayErrorListener(src, what, "media error " + what + "/" + extra);
            }
            return true;
        });
        for (OnPlayListener listener : listeners) {
            listener.onRequestStart(src);
        }
        try {
            mediaPlayer.setDataSource(src);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            for (OnPlayListener listener : listeners) {
                listener.onPlayErrorListener(src, -1, String.valueOf(e.getMessage()));
            }
        }
    }

    private synchronized void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != player) {
            return;
        }
        prepared = true;
        for (OnPlayListener listener : listeners) {
            listener.onRequestFinsh(src, 200);
        }
        if (startTime > 0) {
            mediaPlayer.seekTo(startTime * 1000);
        }
        if (autoPlay || playWhenPrepared) {
            play();
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public synchronized void play() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            // starts once it is ready
            playWhenPrepared = true;
            return;
        }
        if (!player.isPlaying()) {
            player.start();
            notifyState(STATUS_PLAY);
        }
    }

    @Override
    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyState(STATUS_PAUSE);
        }
    }

    @Override
    public synchronized void stop() {
        if (player != null) {
            release();
            notifyState(STATUS_STOP);
        }
    }

    @Override
    public synchronized void seekTo(int seconds) {
        if (player != null && prepared) {
            player.seekTo(seconds * 1000);
        } else {
            startTime = seconds;
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public synchronized int getCurrentTime() {
        return player != null && prepared ? player.getCurrentPosition() / 1000 : startTime;
    }

    @Override
    public void addOnPlayListener(OnPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnPlayListener(OnPlayListener listener) {
        listeners.remove(listener);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    private void notifyState(int status) {
        for (OnPlayListener listener : listeners) {
            listener.onPlayStateListener(src, status);
        }
    }
}
