package com.alibaba.doraemon.image.memory;

import java.io.ByteArrayOutputStream;

/** Collects written bytes and hands them on as a {@link PooledByteBuffer}. */
public class PooledByteBufferOutputStream extends ByteArrayOutputStream {

    PooledByteBufferOutputStream(int initialCapacity) {
        super(initialCapacity);
    }

    /** The bytes written so far; later writes don't change it. */
    public synchronized PooledByteBuffer toByteBuffer() {
        return new PooledByteBuffer(toByteArray(), count);
    }
}
