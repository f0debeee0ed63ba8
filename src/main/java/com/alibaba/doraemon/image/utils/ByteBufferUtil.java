package com.alibaba.doraemon.image.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Byte buffers for image decoders: a stream read into a direct buffer, and a buffer set back to
 * its start.
 */
public final class ByteBufferUtil {
    private static final int CHUNK = 16 * 1024;

    private ByteBufferUtil() {
    }

    /** Reads the stream to its end into a new direct buffer positioned at 0. */
    public static ByteBuffer fromStream(InputStream stream) throws IOException {
        byte[] data = new byte[CHUNK];
        int size = 0;
        int read;
        while ((read = stream.read(data, size, data.length - size)) != -1) {
            size += read;
            if (size == data.length) {
                byte[] bigger = new byte[data.length * 2];
                System.arraycopy(data, 0, bigger, 0, size);
                data = bigger;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.put(data, 0, size);
        return rewind(buffer);
    }

    /** Sets the position back to 0 and returns the same buffer. */
    public static ByteBuffer rewind(ByteBuffer buffer) {
        buffer.position(0);
        return buffer;
    }
}
