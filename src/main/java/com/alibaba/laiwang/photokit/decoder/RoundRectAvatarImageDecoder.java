package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;

/** An avatar with rounded corners, their radius a tenth of its side. */
public class RoundRectAvatarImageDecoder extends AvatarImageDecoder {

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap square = super.transformBitmap(bitmap);
        return roundCorners(square, square.getWidth() / 10f);
    }
}
