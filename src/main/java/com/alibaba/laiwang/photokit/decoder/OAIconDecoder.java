package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;

/** A work app's icon: an icon with rounded corners, their radius a fifth of its shorter edge. */
public class OAIconDecoder extends IconImageDecoder {

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return roundCorners(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f);
    }
}
