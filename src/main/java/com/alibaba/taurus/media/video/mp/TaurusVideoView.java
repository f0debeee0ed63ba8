package com.alibaba.taurus.media.video.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.taurus.media.video.log.Logger;
import com.alibaba.taurus.media.video.source.BaseMediaSource;
import com.alibaba.taurus.media.video.view.PlayerControllerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video on a surface. The video opens once both its source and the surface are there,
 * and starts when it is prepared; listeners hear of each step.
 */
public class TaurusVideoView extends SurfaceView implements MediaPlayerController, SurfaceHolder.Callback {

    private static final String TAG = "TaurusVideoView";

    public interface MediaStatusListener {
        void onMediaPrepared();

        void onMediaStart();

        void onMediaError();

        void onCompletion();
    }

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final List<MediaStatusListener> listeners = new ArrayList<>();
    private BaseMediaPlayer player;
    private BaseMediaSource<?> dataSource;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_IDLE;
    private int bufferPercentage;

    public TaurusVideoView(Context context) {
        this(context, null);
    }

    public TaurusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setControllerView(PlayerControllerView controllerView) {
        controllerView.bind(this);
        addMediaStatusListener(controllerView);
    }

    public void addMediaStatusListener(MediaStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setDataSource(BaseMediaSource<?> source) {
        this.dataSource = source;
        openVideo();
    }

    public boolean isInPlaybackState() {
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    private void openVideo() {
        if (dataSource == null || surfaceHolder == null) {
            return;
        }
        release();
        player = new BaseMediaPlayer();
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            for (MediaStatusListener listener : new ArrayList<>(listeners)) {
                listener.onMediaPrepared();
            }
            start();
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            for (MediaStatusListener listener : new ArrayList<>(listeners)) {
                listener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.e(TAG, "play error, what=" + what + " extra=" + extra);
            onError();
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        try {
            dataSource.applyTo(player, getContext());
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "open video failed: " + dataSource, e);
            onError();
        }
    }

    private void onError() {
        state = STATE_ERROR;
        for (MediaStatusListener listener : new ArrayList<>(listeners)) {
            listener.onMediaError();
        }
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            state = STATE_IDLE;
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
            for (MediaStatusListener listener : new ArrayList<>(listeners)) {
                listener.onMediaStart();
            }
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            player.seekTo(position);
        }
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        } else {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        release();
    }
}
