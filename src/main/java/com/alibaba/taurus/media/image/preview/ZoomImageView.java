package com.alibaba.taurus.media.image.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an image that the tiled view can't decode (a GIF, a WebP, a network URL), with pinch to
 * zoom between 1x and 4x. Glide loads the path or URL.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** A local path or a network URL. */
    public void setImageUrl(String url) {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        Glide.with(getContext()).load(url).into(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
