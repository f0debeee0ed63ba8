package com.alibaba.laiwang.photokit.nativecode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The bitmap helpers of the photo kit's native image library, done with the platform's own
 * Bitmap calls (the native library is not part of this project).
 */
public class Bitmaps {

    /** The config used when a caller gives none. */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /** Gives the bitmap's allocation the new size and config in place. */
    public static void reconfigureBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        bitmap.reconfigure(width, height, config);
    }

    /** Copies the pixels of src into dest, which has src's size. */
    public static void copyBitmap(Bitmap dest, Bitmap src) {
        new Canvas(dest).drawBitmap(src, 0, 0, null);
    }

    /**
     * Keeps the bitmap's pixels in memory. Platform bitmaps always keep their pixels, so only a
     * recycled bitmap, which has none, fails.
     */
    public static void pinBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("cannot pin a recycled bitmap");
        }
    }
}
