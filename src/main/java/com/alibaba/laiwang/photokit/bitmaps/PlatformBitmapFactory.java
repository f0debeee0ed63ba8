/*
 * Base class for making bitmaps by SDK level, with a lazily created shared instance. getInstance
 * picks ArtBitmapFactory on Lollipop and later, HoneycombBitmapFactory from Honeycomb, and
 * GingerbreadBitmapFactory below that. Subclasses only have to make a bitmap for a size and
 * config. Scaling and recycling here build on that.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;
import com.alibaba.laiwang.photokit.platform.PlatformDecoder;
import com.alibaba.laiwang.photokit.utils.PKLog;

public abstract class PlatformBitmapFactory {

    private static final String LOG_TAG = "PlatformBitmapFactory";
    private static PlatformBitmapFactory instance;

    public static PlatformBitmapFactory getInstance() {
        // Created on first call and then reused; the SDK level decides the subclass once for the
        // process.
        if(instance == null) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance = new ArtBitmapFactory();
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                instance = new HoneycombBitmapFactory(
                        new EmptyJpegGenerator(
                                PoolFactory.getInstance().getPooledByteBufferFactory()),
                        PlatformDecoder.getInstance());
            }
            else {
                instance = new GingerbreadBitmapFactory();
            }
        }
        return instance;
    }

    public Bitmap createBitmap(int dstWidth, int dstHeight) {
        return createBitmapWithConfig(dstWidth, dstHeight, Bitmaps.DEFAULT_CONFIG);
    }

    public abstract Bitmap createBitmapWithConfig(int dstWidth, int dstHeight, Bitmap.Config config);

    /**
     * Scales the bitmap and copies the result into a bitmap created by this factory.
     */
    public Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {

        // Scales with the platform first, so the target bitmap can take the real size of the
        // scaled result.
        Bitmap scaled = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        if(scaled == null) {
            PKLog.error(LOG_TAG, "createScaledBitmap fail");
            return null;
        }

        // A source with no config (null) gets Bitmaps.DEFAULT_CONFIG for the copy.
        Bitmap.Config srcConfig = src.getConfig() == null ? Bitmaps.DEFAULT_CONFIG : src.getConfig();
        Bitmap target = createBitmapWithConfig(scaled.getWidth(), scaled.getHeight(), srcConfig);
        if(target != null) {
            Bitmaps.copyBitmap(target, scaled);
            return target;
        }
        else {
            // If this factory cannot make a target, the platform's scaled bitmap is returned
            // instead.
            return scaled;
        }
    }

    public void recycle(Bitmap bitmap) {
        // Null is ignored, and nothing is recycled while recycling is forbidden by the global
        // switch.
        if(bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
        }
    }
}
