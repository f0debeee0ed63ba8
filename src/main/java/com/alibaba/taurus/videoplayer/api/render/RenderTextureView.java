package com.alibaba.taurus.videoplayer.api.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alibaba.taurus.videoplayer.api.IPlayer;

/**
 * Renders on a TextureView; the player draws through a Surface of its SurfaceTexture. When it
 * takes over the SurfaceTexture, the texture outlives the view's detaching, so a render that is
 * attached again shows the last frame at once.
 */
public class RenderTextureView extends TextureView implements IRender {

    private IRenderCallback renderCallback;
    private int aspectRatio = AR_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;
    private int sarWidth;
    private int sarHeight;
    private int rotation;
    private boolean released;
    private boolean takeOverSurfaceTexture;
    private SurfaceTexture ownSurfaceTexture;
    private Surface surface;

    public RenderTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                if (takeOverSurfaceTexture && ownSurfaceTexture != null && ownSurfaceTexture != texture) {
                    setSurfaceTexture(ownSurfaceTexture);
                } else {
                    ownSurfaceTexture = texture;
                }
                if (renderCallback != null) {
                    renderCallback.onSurfaceCreated(new Holder(), width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceChanged(new Holder(), 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroy(new Holder());
                }
                // Kept while taken over and not released; the view frees it otherwise.
                boolean keep = takeOverSurfaceTexture && !released;
                if (!keep) {
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    ownSurfaceTexture = null;
                }
                return !keep;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setTakeOverSurfaceTexture(boolean takeOver) {
        this.takeOverSurfaceTexture = takeOver;
    }

    private final class Holder implements IRenderHolder {
        @Override
        public void bindPlayer(IPlayer player) {
            if (player == null || ownSurfaceTexture == null) {
                return;
            }
            if (surface == null) {
                surface = new Surface(ownSurfaceTexture);
            }
            player.setSurface(surface);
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
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (ownSurfaceTexture != null && ownSurfaceTexture != getSurfaceTexture()) {
            ownSurfaceTexture.release();
        }
        ownSurfaceTexture = null;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = RenderSurfaceView.measure(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight,
                sarWidth, sarHeight, rotation, aspectRatio);
        setMeasuredDimension(size[0], size[1]);
    }
}
