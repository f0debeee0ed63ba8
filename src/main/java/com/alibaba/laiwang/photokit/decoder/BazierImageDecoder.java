package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;

/** A picture shown in a chat bubble: sized as a common image, its corners curved by 8dp. */
public class BazierImageDecoder extends ImageDecoder {

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return roundCorners(bitmap, dp(8));
    }
}
