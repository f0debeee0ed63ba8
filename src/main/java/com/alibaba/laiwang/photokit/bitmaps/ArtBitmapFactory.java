/*
 * The bitmap factory that PlatformBitmapFactory chooses on Lollipop and later. It allocates a
 * bitmap by byte size and then reconfigures it in native code to the size it was asked for.
 * Scaling goes straight to the platform.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;

import com.alibaba.doraemon.image.utils.BitmapUtil;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;

/**
 * Creates bitmaps using the Java, Android (good) APIs.
 * @see BitmapsFactory
 *
 */
public class ArtBitmapFactory extends PlatformBitmapFactory {

    @Override
    public Bitmap createBitmapWithConfig(int width, int height, Bitmap.Config config) {

        // A bitmap one pixel wide, with height set to the byte count BitmapUtil gives for width x
        // height in config, so its buffer can hold the target pixels; Bitmaps.reconfigureBitmap
        // then gives it the real width and height.
        Bitmap bitmap = Bitmap.createBitmap(
                1,
                BitmapUtil.getSizeInByteForBitmap(width, height, config),
                config);
        Bitmaps.reconfigureBitmap(bitmap, width, height, config);
        return bitmap;
    }

    @Override
    public Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
    }
}
