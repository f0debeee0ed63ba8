package com.alibaba.android.dingtalkim.video.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * The video player page's player view (activity_video_player_v2's video_player): a MediaPlayer
 * drawing into a TextureView that keeps the video's aspect, with the page's VideoPlayerView
 * laid over it.
 */
public class VideoPlayerLayout extends FrameLayout implements VideoPlayerContract.Presenter, TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private VideoPlayerView viewer;
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    private boolean looping;
    private boolean prepared;
    private boolean wantPlay;
    private boolean enableTopBottomVisible;
    private VideoPlayerContract.OnErrorListener errorListener;
    private VideoPlayerContract.OnCompleteListener completeListener;

    public VideoPlayerLayout(Context context) {
        this(context, null);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableTopBottomVisible && viewer != null) {
                    viewer.toggleBars();
                }
            }
        });
    }

    @Override
    public void setEnableTopBottomVisible(boolean enable) {
        enableTopBottomVisible = enable;
    }

    @Override
    public void setViewer(VideoPlayerView viewer) {
        if (this.viewer != null) {
            removeView(this.viewer);
        }
        this.viewer = viewer;
        if (viewer != null) {
            addView(viewer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setOnErrorListener(VideoPlayerContract.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnCompleteListener(VideoPlayerContract.OnCompleteListener listener) {
        completeListener = listener;
    }

    /** Opens the video set up last and plays it as soon as it is ready. */
    @Override
    public void start() {
        if (url == null) {
            return;
        }
        release();
        wantPlay = true;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                fitVideo();
                if (wantPlay) {
                    mp.start();
                    notifyViewer(true);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!looping) {
                    wantPlay = false;
                    notifyViewer(false);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitVideo();
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url.startsWith("/") ? "file://" + url : url), headers);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void pause() {
        wantPlay = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        notifyViewer(false);
    }

    @Override
    public void resume() {
        wantPlay = true;
        if (player != null && prepared) {
            player.start();
            notifyViewer(true);
        }
    }

    @Override
    public void stop() {
        wantPlay = false;
        release();
        url = null;
        notifyViewer(false);
    }

    @Override
    public void destroy() {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public String getPlayingUrl() {
        return url;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return player != null && prepared && !wantPlay;
    }

    @Override
    public boolean isBufferingPlaying() {
        return player != null && !prepared && wantPlay;
    }

    @Override
    public boolean isBufferingPaused() {
        return player != null && !prepared && !wantPlay;
    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void handleConfigurationChanged() {
        fitVideo();
    }

    /** Sizes the texture to the largest rectangle of the video's aspect inside this view. */
    private void fitVideo() {
        if (player == null || !prepared || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if ((long) videoWidth * height > (long) videoHeight * width) {
            height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        params.width = width;
        params.height = height;
        textureView.setLayoutParams(params);
    }

    private void notifyViewer(boolean playing) {
        if (viewer != null) {
            viewer.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
