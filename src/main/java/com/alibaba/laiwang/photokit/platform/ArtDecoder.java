/*
 * Decodes bitmaps from byte arrays or input streams with BitmapFactory, using downsampling options
 * built from BitmapsFactory.Options, then sets the bitmap density to the display's and rotates it
 * by the options' orientation. buildOptions picks between DownsampleUtil's builder and locally
 * assembled options according to a feature config flag. Both decode helpers borrow a 16 KB temp
 * buffer from ByteArrayPool and return it in finally. A decode that throws a RuntimeException is
 * retried once with ARGB_8888 when another config was requested; otherwise it is logged and the
 * bitmap stays null.
 */
package com.alibaba.laiwang.photokit.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.util.DisplayMetrics;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.FDable;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.utils.DownsampleUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ArtDecoder extends PlatformDecoder {

    private static final String TAG = ArtDecoder.class.getSimpleName();

    /**
     * 16 * 1024 = 16384 bytes, used as BitmapFactory's inTempStorage.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Filled from the global context at construction or lazily in applyDensity; null until a
     * context exists.
     */
    private DisplayMetrics displayMetrics;

    public ArtDecoder() {
        initDisplayMetrics();
    }

    private void initDisplayMetrics() {
        if (Doraemon.getContext() != null) {
            displayMetrics = Doraemon.getContext().getResources().getDisplayMetrics();
        }
    }

    private Bitmap decodeStreamWithBuffer(InputStream inputStream, BitmapFactory.Options options) {
        final byte[] bitmapBuffer = ByteArrayPool.getBuf(BUFFER_SIZE);
        FileInputStream fileInputStream = null;
        FileDescriptor fd = null;
        try {
            options.inTempStorage = bitmapBuffer;

            // Stays 0 when available() fails, which skips the file-descriptor path.
            int available = 0;
            try {
                available = inputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 大于2M且能取到文件的流，改用文件描述符解码
            if (available > 2097152 && inputStream instanceof FDable) {
                try {
                    File file = ((FDable) inputStream).getFile();
                    if (file != null) {
                        fileInputStream = new FileInputStream(file);
                        fd = fileInputStream.getFD();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If the file could not be opened or gave no valid descriptor, decoding falls back to
            // the stream.
            if (fd != null && fd.valid()) {
                return BitmapFactory.decodeFileDescriptor(fd, null, options);
            }
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (RuntimeException ex) {
            // Rethrown so decodeFromStream can retry; finally still returns the buffer and closes
            // the file stream.
            throw ex;
        } finally {
            ByteArrayPool.returnBuf(bitmapBuffer);
            // Only the FileInputStream opened here is closed; the caller's stream is left open.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Bitmap decodeBytesWithBuffer(byte[] bytes, int length, BitmapFactory.Options options) {
        final byte[] bitmapBuffer = ByteArrayPool.getBuf(BUFFER_SIZE);
        try {
            options.inTempStorage = bitmapBuffer;
            // A length of zero or less means the whole array; a larger one is clamped, e.g. 5000
            // against a 4096-byte array decodes 4096 bytes.
            length = length > 0 ? Math.min(length, bytes.length) : bytes.length;
            return BitmapFactory.decodeByteArray(bytes, 0, length, options);
        } catch (RuntimeException ex) {
            throw ex;
        } finally {
            ByteArrayPool.returnBuf(bitmapBuffer);
        }
    }

    private static BitmapFactory.Options buildOptions(BitmapsFactory.Options bitmapOptions) {
        BitmapFactory.Options decodeOptions;
        // Flag on: DownsampleUtil builds all options; flag off: the fields below are set here.
        if (PhotoFeatureManager.getInstance().getConfig().isDownsampleOptionsEnabled()) {
            decodeOptions = DownsampleUtil.createDecodeOptions(bitmapOptions, true);
        } else {
            // downsample
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = DownsampleUtil.computeSampleSizeWithOption(bitmapOptions, true);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inDither = true;
            decodeOptions.inPreferredConfig = bitmapOptions.inPreferredConfig;

            decodeOptions.inMutable = true;
            // sRGB is requested only while the gray switch is on.
            if (PhotoGrayUtils.isOreoGrayEnabled()) {
                decodeOptions.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
        }

        return decodeOptions;
    }

    private void applyDensity(Bitmap bmp) {
        if (null == bmp) {
            return;
        }
        if (displayMetrics == null) {
            initDisplayMetrics();
        }

        // Without a context the fallback density is DENSITY_DEFAULT, 160 dpi.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        }

        // Setting density to the display's keeps the bitmap from being rescaled when drawn.
        if (bmp.getDensity() != displayMetrics.densityDpi) {
            bmp.setDensity(displayMetrics.densityDpi);
        }
    }

    @Override
    public Bitmap decodeBytes(byte[] data, int len, BitmapsFactory.Options bitmapOptions) {
        if (null == data) {
            return null;
        }

        BitmapFactory.Options decodeOptions = buildOptions(bitmapOptions);
        PKLog.debug(TAG, "options inSampleSize= %s outWidth= %s outHeight= %s",
            String.valueOf(decodeOptions.inSampleSize), String.valueOf(decodeOptions.outWidth),
            String.valueOf(decodeOptions.outHeight));
        Bitmap bmp = null;
        // Decided before decoding because the retry changes inPreferredConfig.
        boolean retry = decodeOptions.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            bmp = decodeBytesWithBuffer(data, len, decodeOptions);
        } catch (RuntimeException e) {
            // 非ARGB_8888解码失败时改用ARGB_8888重试
            if (retry) {
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A failure on this second attempt is not caught here and reaches the caller.
                bmp = decodeBytesWithBuffer(data, len, decodeOptions);
            } else {
                e.printStackTrace();
                PKLog.debug(TAG, "decodeImageFromBytes %s", e.getMessage());
            }
        }

        applyDensity(bmp);

        return ImageUtils.rotateBitmap(bmp, bitmapOptions.orientation);
    }

    @Override
    public Bitmap decodeFromStream(InputStream is, BitmapsFactory.Options bitmapOptions) {
        // Null stream returns null without building options.
        if (null == is) {
            return null;
        }

        BitmapFactory.Options decodeOptions = buildOptions(bitmapOptions);
        Bitmap bmp = null;
        boolean retry = decodeOptions.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            bmp = decodeStreamWithBuffer(is, decodeOptions);
        } catch (RuntimeException e) {
            // 非ARGB_8888解码失败时改用ARGB_8888重试
            if (retry) {
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Same retry rule as decodeBytes; a second failure propagates.
                bmp = decodeStreamWithBuffer(is, decodeOptions);
            } else {
                e.printStackTrace();
                PKLog.debug(TAG, "decodeImageFromStream %s", e.getMessage());
            }
        }

        applyDensity(bmp);

        return ImageUtils.rotateBitmap(bmp, bitmapOptions.orientation);
    }

}
