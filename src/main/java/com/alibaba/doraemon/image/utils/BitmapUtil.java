package com.alibaba.doraemon.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.InputStream;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** The bytes a width by height bitmap of config takes. */
    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        return width * height * getPixelSizeForBitmapConfig(config);
    }

    private static int getPixelSizeForBitmapConfig(Bitmap.Config config) {
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }

    /** The width and height of the image the stream holds, read from its header; null when it holds none. */
    public static Pair<Integer, Integer> decodeDimensions(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return (options.outWidth == -1 || options.outHeight == -1) ? null : new Pair<>(options.outWidth, options.outHeight);
    }
}
