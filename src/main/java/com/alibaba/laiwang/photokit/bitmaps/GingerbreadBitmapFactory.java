package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;

/** Creates bitmaps directly on the Java heap, as platforms before Honeycomb do. */
public class GingerbreadBitmapFactory extends PlatformBitmapFactory {

    @Override
    public Bitmap createBitmapWithConfig(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
