package com.alibaba.laiwang.photokit.decoder;

import android.graphics.Bitmap;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** The centre square of the image, its side at most the large image edge. */
public class SquareImageDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        return fillSquare(origWidth, origHeight, getSide());
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return cropCenterSquare(bitmap);
    }

    protected int getSide() {
        return ChatMsgImageCalculator.LARGE_IMAGE_EDGE;
    }
}
