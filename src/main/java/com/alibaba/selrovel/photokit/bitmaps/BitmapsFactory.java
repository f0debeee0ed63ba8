package com.alibaba.selrovel.photokit.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.imageformat.ImageFormatChecker;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps, or only their bounds, from streams and files; a decode that names a target size
 * reads the image sampled down towards it and scales it to that size.
 */
public final class BitmapsFactory {

    private BitmapsFactory() {
    }

    /**
     * The options of a decode, with the size the bitmap is to have (0 keeps the decoded size),
     * whether it is scaled to that size with filtering (a higher quality), the image's format as
     * the last decode read it from its first bytes, and its EXIF orientation (0 when not read).
     */
    public static class Options extends BitmapFactory.Options {
        public int targetWidth;
        public int targetHeight;
        public boolean scaleToFit;
        public ImageFormat format;
        public int orientation;
    }

    /** Frees the bitmap's pixels; null and recycled bitmaps are left alone. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Decodes the stream and closes it; with inJustDecodeBounds only the bounds are read. */
    public static Bitmap decodeStream(InputStream sourceStream, Options options) throws IOException {
        if (sourceStream == null) {
            throw new IOException("no image stream");
        }
        try {
            if (options != null && !options.inJustDecodeBounds && options.targetWidth > 0 && options.targetHeight > 0
                    && options.outWidth > 0 && options.outHeight > 0) {
                int sample = 1;
                while (options.outWidth / (sample * 2) >= options.targetWidth
                        && options.outHeight / (sample * 2) >= options.targetHeight) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
            }
            if (!sourceStream.markSupported()) {
                sourceStream = new BufferedInputStream(sourceStream);
            }
            ImageFormat format = ImageFormatChecker.getImageFormat(sourceStream);
            Bitmap bitmap = BitmapFactory.decodeStream(sourceStream, null, options);
            if (options != null) {
                options.format = format;
            }
            if (bitmap == null || options == null || options.targetWidth <= 0 || options.targetHeight <= 0
                    || (bitmap.getWidth() == options.targetWidth && bitmap.getHeight() == options.targetHeight)) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, options.targetWidth, options.targetHeight, options.scaleToFit);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } finally {
            sourceStream.close();
        }
    }

    public static Bitmap decodeFilePath(String filePath, Options options) throws IOException {
        if (filePath == null) {
            throw new IOException("no image path");
        }
        return decodeStream(new FileInputStream(filePath), options);
    }
}
