package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;

/** The picture of a shared link: the centre square of an icon. */
public class LinkIconDecoder extends IconImageDecoder {

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return cropCenterSquare(bitmap);
    }
}
