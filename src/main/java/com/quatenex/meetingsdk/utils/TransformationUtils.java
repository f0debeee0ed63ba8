/*
 * Glide bitmap target that, once the image loads, puts the bitmap into the given ImageView and
 * then reports its pixel width and height to a listener, so callers can derive the image's aspect
 * ratio.
 */
package com.quatenex.meetingsdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class TransformationUtils extends SimpleTarget<Bitmap> {
    public ImageView target;
    public OutPutImageWHListener outPutImageWHListener;

    public TransformationUtils(ImageView target, OutPutImageWHListener outPutImageWHListener) {
        this.target = target;
        this.outPutImageWHListener = outPutImageWHListener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Target and listener are used without null checks, so both must be non-null.
        target.setImageBitmap(resource);
        int IW = resource.getWidth();
        int IH = resource.getHeight();

        outPutImageWHListener.outPutRatio(IW, IH);

    }

    public interface OutPutImageWHListener {
        /**
         * Receives the loaded bitmap's width and height in pixels.
         */
        void outPutRatio(int imageWidth, int imageHeight);
    }
}
