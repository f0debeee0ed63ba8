/*
 * Wraps a BitmapRegionDecoder built from an input stream and decodes rectangular regions of it.
 * Each decode first overwrites the options with photokit settings chosen by feature flags. An
 * out-of-memory error clears the image memory cache and the decode is retried once. Before
 * Lollipop the result is pinned in native code. As a ResourceReleaser it lets reference holders
 * recycle the bitmaps it produced through release.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.os.Build;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.memory.references.ResourceReleaser;
import com.alibaba.doraemon.image.utils.Throwables;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image regions with BitmapRegionDecoder
 */
public class BitmapsRegionDecoder implements ResourceReleaser {

    private BitmapRegionDecoder regionDecoder;

    @Override
    public void release(Object value) {
        // The value must be a Bitmap, or the cast throws; recycling follows the global recycle
        // switch.
        recycleBitmap((Bitmap) value);
    }

    private BitmapsRegionDecoder(InputStream image) throws IOException {
        if(regionDecoder == null) {
            // The decoder is made once at construction; any IOException from newInstance goes up
            // through create.
            regionDecoder = BitmapRegionDecoder.newInstance(image, false);
        }
    }

    public static BitmapsRegionDecoder create(InputStream image) throws IOException {
        return new BitmapsRegionDecoder(image);
    }

    public Bitmap decodeRegionWithSampleSize(final Rect rect, final int sampleSize) {
        // Options with only a sample size set; for example, 4 decodes at a quarter of the width
        // and height.
        final BitmapFactory.Options options =
                new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        // Returns null once the decoder has been recycled, instead of calling into it.
        if(!isRecycled()) {
            return decodeRegion(rect, options);
        }
        return null;
    }

    public Bitmap decodeRegion(
            final Rect rect,
            BitmapFactory.Options options) {

        return decodeRegionInternal(rect, options);
    }

    public Bitmap decodeRegionInternal(final Rect rect, BitmapFactory.Options options) {

        // Overwrites the caller's config, purgeable, mutable and dither settings; null options are
        // passed through as they are.
        this.configureOptions(options);

        Bitmap bitmap;
        try {
            bitmap = this.regionDecoder.decodeRegion(rect, options);
        }
        catch (OutOfMemoryError e){
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).clearMemoryCache(0l);
            bitmap = this.regionDecoder.decodeRegion(rect, options);
        }

        // Only before Lollipop; if pinning fails, the bitmap is recycled (unless recycling is
        // forbidden) and the exception is rethrown, so no unpinned bitmap is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && bitmap != null) {
             try {
                 Bitmaps.pinBitmap(bitmap);
             } catch (Exception e) {
                 PKLog.warn("photokit", "pinBitmap fail " + e.getMessage());
                 if(!DoraemonSwitch.isBitmapRecycleForbidden()) {
                     bitmap.recycle();
                 }
                 throw Throwables.propagate(e);
            }
        }

        return bitmap;
    }

    private void configureOptions(BitmapFactory.Options opts) {

        if(opts == null) {
            return;
        }

        try {
            // Any Throwable while reading the feature flag falls back to RGB_565, the same as the
            // flag being off.
            if(PhotoFeatureManager.getInstance().getConfig().isRegionDecoderArgb8888()) {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        } catch (Throwable e) {
            PKLog.error("photokit", "isRegionDecoderArgb8888 error=" + e.getMessage());
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        opts.inPurgeable = true;
        // Mutable so that callers can change the decoded region bitmap.
        opts.inMutable = true;
        opts.inDither = true;

        // 针对灰度机进行特定处理
        if(PhotoGrayUtils.isOreoGrayEnabled()) {
            opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
    }

    public int getWidth() {
        return this.regionDecoder.getWidth();
    }

    public int getHeight() {
        return this.regionDecoder.getHeight();
    }

    public void recycle() {
        // Afterwards isRecycled() is true and decodeRegionWithSampleSize returns null.
        this.regionDecoder.recycle();
    }

    public boolean isRecycled() {
        return this.regionDecoder.isRecycled();
    }

    public void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
        }
    }

}
