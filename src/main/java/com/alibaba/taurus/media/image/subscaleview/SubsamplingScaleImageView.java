package com.alibaba.taurus.media.image.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A zoomable view of a large image that decodes it in tiles. Hands on to the
 * subsampling-scale-image-view library, taking this package's ImageSource and listener.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /**
     * a(): ready; b(): image loaded; c(): preview released; a(e): preview load error;
     * b(e): image load error; c(e): tile load error.
     */
    public interface OnImageEventListener {
        void a();

        void b();

        void c();

        void a(Exception e);

        void b(Exception e);

        void c(Exception e);
    }

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }

    public void setOnImageEventListener(final OnImageEventListener listener) {
        if (listener == null) {
            setOnImageEventListener((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener) null);
            return;
        }
        setOnImageEventListener(new com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                listener.a();
            }

            @Override
            public void onImageLoaded() {
                listener.b();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                listener.a(e);
            }

            @Override
            public void onImageLoadError(Exception e) {
                listener.b(e);
            }

            @Override
            public void onTileLoadError(Exception e) {
                listener.c(e);
            }

            @Override
            public void onPreviewReleased() {
                listener.c();
            }
        });
    }
}
