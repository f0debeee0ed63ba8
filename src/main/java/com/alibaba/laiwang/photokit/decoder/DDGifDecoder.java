package com.alibaba.laiwang.photokit.decoder;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.image.ImageInputStream;

/**
 * A GIF as a still picture: Android's bitmap decoder reads a GIF's first frame, which is shown
 * within the large image edge.
 */
public class DDGifDecoder {

    private static final ImageDecoder sFrameDecoder = new ImageDecoder();

    public static BitmapDrawable decode(ImageInputStream stream, String imageUrl) {
        return sFrameDecoder.decode(stream, imageUrl);
    }
}
