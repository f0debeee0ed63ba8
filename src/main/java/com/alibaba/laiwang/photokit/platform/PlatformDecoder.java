package com.alibaba.laiwang.photokit.platform;

import android.graphics.Bitmap;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

import java.io.InputStream;

/** Decodes encoded images into bitmaps with the platform's decoder (ArtDecoder). */
public abstract class PlatformDecoder {

    private static PlatformDecoder instance;

    public static synchronized PlatformDecoder getInstance() {
        if (instance == null) {
            instance = new ArtDecoder();
        }
        return instance;
    }

    /** Decodes the first length bytes of data (all of it when length is 0). */
    public abstract Bitmap decodeBytes(byte[] data, int length, BitmapsFactory.Options options);

    public abstract Bitmap decodeFromStream(InputStream is, BitmapsFactory.Options options);
}
