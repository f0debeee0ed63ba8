package com.alibaba.doraemon.image;

/** A view that tells a callback when ImageMagician has loaded its drawable. */
public interface ImageLoadCallable {
    void setDrawableLoadCallback(ImageMagician.DrawableLoadCallback callback);
}
