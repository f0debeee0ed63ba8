package com.alibaba.taurus.videoplayer.api.render;

import android.view.View;

import com.alibaba.taurus.videoplayer.api.IPlayer;

/**
 * The view that a player draws into, sized to the video by an aspect ratio type:
 * 0: 16:9, 1: 4:3, 2: fill the view, 3: the video's own size, 4: fit inside the view (default),
 * 5: fill the view and crop.
 */
public interface IRender {

    int AR_16_9 = 0;
    int AR_4_3 = 1;
    int AR_MATCH_PARENT = 2;
    int AR_ORIGINAL = 3;
    int AR_FIT_PARENT = 4;
    int AR_CROP = 5;

    void setRenderCallback(IRenderCallback renderCallback);

    void updateAspectRatio(int aspectRatio);

    void updateVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarWidth, int sarHeight);

    void setVideoRotation(int degree);

    View getRenderView();

    void release();

    boolean isReleased();

    /** Hands the render's surface to a player. */
    interface IRenderHolder {
        void bindPlayer(IPlayer player);
    }

    interface IRenderCallback {
        void onSurfaceCreated(IRenderHolder holder, int width, int height);

        void onSurfaceChanged(IRenderHolder holder, int format, int width, int height);

        void onSurfaceDestroy(IRenderHolder holder);
    }
}
