package com.alibaba.doraemon.impl.request;

import java.nio.ByteBuffer;

/**
 * A stream whose bytes are already held in a buffer, so a decoder can read the buffer instead of
 * copying the stream.
 */
public interface ByteBufferSupport {

    ByteBuffer getByteBuffer();
}
