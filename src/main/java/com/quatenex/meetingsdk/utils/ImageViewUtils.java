package com.quatenex.meetingsdk.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that hands the loaded bitmap to its listener, which shows it at its own ratio
 * (GlideUtil.loadImageByRatio1).
 */
public class ImageViewUtils extends SimpleTarget<Bitmap> {
    public LoadImageViewListener listener;

    public ImageViewUtils(LoadImageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (listener != null) {
            listener.onLoadImage(resource);
        }
    }

    public interface LoadImageViewListener {
        void onLoadImage(Bitmap bitmap);
    }
}
