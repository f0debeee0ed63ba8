package com.alibaba.doraemon.image;

import android.graphics.drawable.BitmapDrawable;

/** Decodes the bytes of an image by its type; the app installs one into ImageMagician. */
public interface ImageDecoder {
    BitmapDrawable decode(ImageInputStream stream, String imageUrl, int type);
}
