/*
 * Static entry point for making, scaling, recycling and decoding bitmaps. Creation and scaling go
 * to the PlatformBitmapFactory chosen for the SDK level, and decoding goes to PlatformDecoder. A
 * decode runs decodeFilePath, then decodeFile, then decodeStream. decodeStream first fills format,
 * orientation and size into Options from the stream, then either stops (bounds only) or decodes.
 * Failures are logged and turn into null results rather than exceptions.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.doraemon.image.utils.BitmapUtil;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.imageformat.ImageFormatChecker;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;
import com.alibaba.laiwang.photokit.platform.PlatformDecoder;
import com.alibaba.laiwang.photokit.utils.BufferInputStream;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.google.webp.libwebp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to generate bitmaps.
 */
public class BitmapsFactory {

    private static final String LOG_TAG = BitmapsFactory.class.getSimpleName();
    private static final PlatformDecoder platformDecoder = PlatformDecoder.getInstance();
    private static final PlatformBitmapFactory platformBitmapFactory = PlatformBitmapFactory.getInstance();

    /**
     * A null config falls back to Bitmaps.DEFAULT_CONFIG; any exception gives null, so callers
     * must check the result.
     */
    public static Bitmap createBitmap(int dstWidth, int dstHeight, Bitmap.Config config) {
        try {
            config = config == null ? Bitmaps.DEFAULT_CONFIG : config;
            return platformBitmapFactory.createBitmapWithConfig(dstWidth, dstHeight, config);
        }
        catch (Exception e) {

            PKLog.errorFormat(LOG_TAG, "createBitmap err: %s", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recycles the bitmap unless bitmap recycling is forbidden.
     *
     * @see com.alibaba.doraemon.DoraemonSwitch#isBitmapRecycleForbidden()
     */
    public static void recycle(Bitmap bitmap) {
        platformBitmapFactory.recycle(bitmap);
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        try {
            return platformBitmapFactory.createScaledBitmap(src, dstWidth, dstHeight, filter);
        }
        catch (Exception e) {

            PKLog.errorFormat(LOG_TAG, "createScaledBitmap err: %s", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file is null or missing, or when decoding throws; the only IOException
     * that can escape comes from closing the stream in finally.
     */
    public static Bitmap decodeFile(File sourceFile, Options options) throws IOException {
        if(sourceFile != null && sourceFile.exists()) {

            String filePath = sourceFile.getAbsolutePath();
            InputStream sourceStream = null;
            try {

                // A fresh Options gets the file path so that the log lines name the file; Options
                // passed in by the caller keep their own filePath as given.
                if(options == null) {

                    options = new Options();
                    options.filePath = filePath;
                }

                sourceStream = new BufferInputStream(new FileInputStream(sourceFile), filePath);
                return decodeStream(sourceStream, options);
            }
            catch (Exception e) {
                PKLog.errorFormat(LOG_TAG, "decodeFile err %s: %s", e.getMessage(), PKLog.maskPath(filePath));
                e.printStackTrace();
                return null;
            }
            finally {
                // Closed here on every path, so decodeStream and the platform decoder must not
                // keep the stream.
                if(sourceStream != null) sourceStream.close();
            }
        }
        return null;
    }

    public static Bitmap decodeFilePath(String filePath, Options options) throws IOException {
        // Null or empty paths return null without touching the file system.
        if(TextUtils.isEmpty(filePath)) {

            PKLog.error(LOG_TAG, "decodeFile pathName null");
            return null;
        }

        return decodeFile(new File(filePath), options);
    }

    /**
     * The stream is read twice, once for metadata and once for pixels, so it must support mark and
     * reset for the second read to start at the beginning. Null Options are replaced with
     * defaults.
     */
    public static Bitmap decodeStream(InputStream sourceStream, Options options) throws IOException {

        if(sourceStream == null) {
            PKLog.errorFormat(LOG_TAG, "decodeStream stream null:%s", PKLog.maskPath(options.filePath));
            return null;
        }

        if(options == null) {
            options = new Options();
        }

        // read image meta data
        readImageMetaData(sourceStream, options);

        // only obtain image width, height and format
        if(options.inJustDecodeBounds) {
            // The caller reads outWidth, outHeight, imageFormat and orientation from options; no
            // bitmap is made.
            return null;
        }

        // Reached when neither decodeDimensions nor the WebP fallback produced a size.
        if(options.outWidth <= 0 || options.outHeight <= 0) {
            PKLog.errorFormat(LOG_TAG, "decodeStream outWidth|outHeight < 0:%s", PKLog.maskPath(options.filePath));
            return null;
        }

        if(options.viewWidth <= 0 || options.viewHeight <= 0) {
            // A view size that is unset or not positive becomes the image size; for example, a
            // 4000x3000 image with viewWidth 0 is decoded toward 4000x3000.
            options.viewWidth = options.outWidth;
            options.viewHeight = options.outHeight;
        }

        // decode platform bitmap
        return platformDecoder.decodeFromStream(sourceStream, options);
    }

    /**
     * Fills options.imageFormat, orientation, outWidth and outHeight. The stream is rewound only if it
     * supports mark.
     */
    private static void readImageMetaData(InputStream sourceStream, Options options) throws IOException {

        // obtain image format
        options.imageFormat = ImageFormatChecker.getImageFormat(sourceStream);

        // obtain image orientation
        if(options.orientation == 0) {
            // An orientation the caller already set (not 0) is kept and not read from the stream.
            options.orientation = ImageUtils.getOrientation(sourceStream);
        }

        // obtain image width & height
        Pair<Integer, Integer> dimensions = null;
        try {

            if(sourceStream.markSupported()) {
                // Integer.MAX_VALUE as the read limit keeps the mark valid however many bytes
                // decodeDimensions reads.
                sourceStream.mark(Integer.MAX_VALUE);
            }

            dimensions = BitmapUtil.decodeDimensions(sourceStream);
            if(dimensions != null) {
                options.outWidth = dimensions.first;
                options.outHeight = dimensions.second;
            }
        } catch (Exception e) {
            PKLog.errorFormat(LOG_TAG, "obtainImageMetaData err %s: %s", e.getMessage(), PKLog.maskPath(options.filePath));
            e.printStackTrace();
        } finally {
            if(sourceStream.markSupported()) {
                // Rewinds in finally, so the stream is back at the mark even when reading the
                // dimensions threw.
                sourceStream.reset();
            }
        }

        // WebP fallback runs only when the general size read failed, the format is WebP, and
        // libwebp.d() returns true.
        if(dimensions == null
                && ImageFormat.isWebp(options.imageFormat)
                && libwebp.d()) {

            dimensions = ImageUtils.decodeWebpDimensions(sourceStream);
            if(dimensions != null) {
                options.outWidth = dimensions.first;
                options.outHeight = dimensions.second;
            }
            else {
                PKLog.error(LOG_TAG, "decodeWebpDimensions fail");
            }
        }
    }

    /**
     * Scaling strategy carried in Options; new Options start with CENTER_INSIDE.
     */
    public enum StrategyType {
        CENTER_INSIDE, CENTER_OUTSIZE
    }

    /**
     * Extends the platform options so that one object can also be passed wherever
     * BitmapFactory.Options is expected.
     */
    public static class Options extends BitmapFactory.Options {
        public StrategyType strategyType;
        /**
         * 0 means "read from the stream" in readImageMetaData; any other value is kept.
         */
        public int orientation;
        public ImageFormat imageFormat;

        public String filePath;
        public boolean scaleToFit;

        /**
         * Target view size; a value of 0 or less in either field means the image's own size is
         * used for both.
         */
        public int viewWidth;
        public int viewHeight;
        /** Set when the sample size is to follow the memory limit alone, not the view size. */
        public boolean limitByMemory;

        public Options() {
            // Starts with the library's default pixel config instead of the platform default.
            this.inPreferredConfig = Bitmaps.DEFAULT_CONFIG;
            this.strategyType = StrategyType.CENTER_INSIDE;
        }
    }
}
