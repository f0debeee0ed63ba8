package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;

import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.image.memory.PooledByteBufferFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferOutputStream;

/** Encodes a blank JPEG of a given size, which a decoder turns into a bitmap of that size. */
public class EmptyJpegGenerator {

    private final PooledByteBufferFactory pooledByteBufferFactory;

    public EmptyJpegGenerator(PooledByteBufferFactory pooledByteBufferFactory) {
        this.pooledByteBufferFactory = pooledByteBufferFactory;
    }

    public PooledByteBuffer generate(short width, short height) {
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        PooledByteBufferOutputStream os = pooledByteBufferFactory.newOutputStream();
        try {
            blank.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return os.toByteBuffer();
        } finally {
            blank.recycle();
        }
    }
}
