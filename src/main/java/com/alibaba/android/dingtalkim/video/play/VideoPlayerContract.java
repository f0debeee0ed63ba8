package com.alibaba.android.dingtalkim.video.play;

import android.view.TextureView;

import java.util.Map;

/** The video player page's player: the view that plays (Presenter) and the controls it shows. */
public interface VideoPlayerContract {

    interface OnErrorListener {
        /** what and extra as MediaPlayer reports them. */
        void onError(int what, int extra);
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface Presenter {
        /** Whether a tap on the video shows and hides the viewer's top and bottom bars. */
        void setEnableTopBottomVisible(boolean enable);

        void setViewer(VideoPlayerView viewer);

        /** The video to play: a local path or a url, with the request headers for a url. */
        void setUp(String url, Map<String, String> headers);

        void setLooping(boolean looping);

        void setOnErrorListener(OnErrorListener listener);

        void setOnCompleteListener(OnCompleteListener listener);

        void start();

        void pause();

        void resume();

        void stop();

        void destroy();

        /** The path or url set up last, null after stop. */
        String getPlayingUrl();

        boolean isPlaying();

        boolean isPaused();

        /** Playing was asked for while the video still loads. */
        boolean isBufferingPlaying();

        /** Paused while the video still loads. */
        boolean isBufferingPaused();

        TextureView getTextureView();

        /** Fits the video to the view again after the screen turned. */
        void handleConfigurationChanged();
    }
}
