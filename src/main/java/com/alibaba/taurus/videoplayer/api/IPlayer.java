package com.alibaba.taurus.videoplayer.api;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.alibaba.taurus.videoplayer.api.model.DataSource;
import com.alibaba.taurus.videoplayer.api.model.ErrorInfo;

/**
 * A video player that VideoView drives: its source, its surface, playback and its events.
 * Positions are in milliseconds.
 */
public interface IPlayer {

    void setDataSource(DataSource dataSource);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder surfaceHolder);

    void initialize();

    void setStartPosition(long position);

    long getCurrentPosition();

    void setVolume(float volume);

    void setSpeed(float speed);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void prepare();

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void seekTo(long position);

    void release();

    void setOnCompleteListener(OnCompleteListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSeiDataListener(OnSeiDataListener listener);

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompleteListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnBufferingUpdateListener {
        /** 0..100 */
        void onBufferingUpdate(int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /** The SEI payloads that a live stream carries in its video, with their payload type. */
    interface OnSeiDataListener {
        void onSeiData(int seiType, byte[] data);
    }
}
