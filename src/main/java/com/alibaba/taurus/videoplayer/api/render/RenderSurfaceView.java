package com.alibaba.taurus.videoplayer.api.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.taurus.videoplayer.api.IPlayer;

/**
 * Renders on a SurfaceView; the player draws through the SurfaceHolder.
 */
public class RenderSurfaceView extends SurfaceView implements IRender {

    private IRenderCallback renderCallback;
    private int aspectRatio = AR_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;
    private int sarWidth;
    private int sarHeight;
    private int rotation;
    private boolean released;

    public RenderSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceCreated(new Holder(holder), getWidth(), getHeight());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceChanged(new Holder(holder), format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroy(new Holder(holder));
                }
            }
        });
    }

    private static final class Holder implements IRenderHolder {
        private final SurfaceHolder surfaceHolder;

        Holder(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void bindPlayer(IPlayer player) {
            if (player != null && surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
        }
    }

    @Override
    public void setRenderCallback(IRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void updateAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int sarWidth, int sarHeight) {
        this.sarWidth = sarWidth;
        this.sarHeight = sarHeight;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        this.rotation = degree;
        setRotation(degree);
        requestLayout();
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public void release() {
        released = true;
        renderCallback = null;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measure(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight,
                sarWidth, sarHeight, rotation, aspectRatio);
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * The render's size for the video in the space the parent offers, by the aspect ratio type.
     * A video turned by 90 or 270 degrees swaps its sides; a sample aspect ratio widens it.
     */
    static int[] measure(int widthSpec, int heightSpec, int videoWidth, int videoHeight,
                         int sarWidth, int sarHeight, int rotation, int aspectRatio) {
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        if (aspectRatio == AR_MATCH_PARENT || videoWidth <= 0 || videoHeight <= 0) {
            return new int[]{width, height};
        }
        if (rotation == 90 || rotation == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        if (sarWidth > 0 && sarHeight > 0) {
            videoRatio = videoRatio * sarWidth / sarHeight;
        }
        if (aspectRatio == AR_16_9) {
            videoRatio = 16f / 9f;
        } else if (aspectRatio == AR_4_3) {
            videoRatio = 4f / 3f;
        } else if (aspectRatio == AR_ORIGINAL) {
            return new int[]{Math.min(width, videoWidth), Math.min(height, videoHeight)};
        }
        float viewRatio = (float) width / height;
        boolean wider = videoRatio > viewRatio;
        if (aspectRatio == AR_CROP) {
            wider = !wider;
        }
        if (wider) {
            height = (int) (width / videoRatio);
        } else {
            width = (int) (height * videoRatio);
        }
        return new int[]{width, height};
    }
}
