package com.alibaba.doraemon.image.memory;

import android.content.Context;

/** The process-wide source of the byte buffers that images and downloads are read into. */
public class PoolFactory {

    private static final PoolFactory INSTANCE = new PoolFactory();

    private final PooledByteBufferFactory pooledByteBufferFactory = new PooledByteBufferFactory();

    public static PoolFactory getInstance() {
        return INSTANCE;
    }

    /** Heap-backed buffers need no setup; the start calls this before the first image request. */
    public void init(Context context) {
    }

    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return pooledByteBufferFactory;
    }
}
