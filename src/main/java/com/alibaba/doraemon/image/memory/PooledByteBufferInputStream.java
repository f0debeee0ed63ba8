package com.alibaba.doraemon.image.memory;

import java.io.InputStream;

/** Reads a {@link PooledByteBuffer} from its start; closing the stream closes the buffer. */
public class PooledByteBufferInputStream extends InputStream {

    private final PooledByteBuffer buffer;
    private int offset;
    private int mark;

    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return buffer.size() - offset;
    }

    @Override
    public int read() {
        return available() <= 0 ? -1 : buffer.read(offset++) & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        int count = Math.min(available(), len);
        if (count <= 0) {
            return -1;
        }
        buffer.read(offset, b, off, count);
        offset += count;
        return count;
    }

    @Override
    public long skip(long n) {
        int count = (int) Math.max(0, Math.min(n, available()));
        offset += count;
        return count;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        mark = offset;
    }

    @Override
    public synchronized void reset() {
        offset = mark;
    }

    @Override
    public void close() {
        buffer.close();
    }
}
