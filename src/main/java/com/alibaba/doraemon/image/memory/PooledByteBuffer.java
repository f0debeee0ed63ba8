package com.alibaba.doraemon.image.memory;

import java.io.Closeable;

/** An immutable run of bytes held in memory until closed. */
public class PooledByteBuffer implements Closeable {

    private byte[] data;
    private final int size;

    PooledByteBuffer(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public int size() {
        ensureValid();
        return size;
    }

    /** The byte at offset. */
    public byte read(int offset) {
        ensureValid();
        if (offset < 0 || offset >= size) {
            throw new IndexOutOfBoundsException("offset " + offset + ", size " + size);
        }
        return data[offset];
    }

    /** Copies length bytes from offset into buffer at bufferOffset. */
    public void read(int offset, byte[] buffer, int bufferOffset, int length) {
        ensureValid();
        if (offset < 0 || length < 0 || offset + length > size) {
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length + ", size " + size);
        }
        System.arraycopy(data, offset, buffer, bufferOffset, length);
    }

    @Override
    public synchronized void close() {
        data = null;
    }

    private synchronized void ensureValid() {
        if (data == null) {
            throw new IllegalStateException("buffer closed");
        }
    }
}
