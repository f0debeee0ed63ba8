package com.alibaba.doraemon.image.memory;

import java.io.IOException;
import java.io.InputStream;

/** Makes {@link PooledByteBuffer}s, here plain heap arrays. */
public class PooledByteBufferFactory {

    private static final int DEFAULT_CAPACITY = 16 * 1024;

    public PooledByteBufferOutputStream newOutputStream() {
        return new PooledByteBufferOutputStream(DEFAULT_CAPACITY);
    }

    /** Reads the stream to its end into a new buffer; the stream stays open. */
    public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
        PooledByteBufferOutputStream out = newOutputStream();
        byte[] chunk = new byte[DEFAULT_CAPACITY];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteBuffer();
    }
}
