/*
 * Encodes a boxed Byte as a size-framed value through ObjectEncoder. Null is written as the -1
 * marker, and any other value is written by writeByte. All callers share one lazily created
 * instance.
 */
package com.alibaba.obuf.android.serialization.encoder.bytenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class ByteEncoder extends ObjectEncoder {
    private static volatile ByteEncoder instance = null;

    public static ByteEncoder getInstance() {
        if (instance == null) {
            synchronized (ByteEncoder.class) {
                if (instance == null) {
                    instance = new ByteEncoder();
                }
            }
        }
        return instance;
    }

    private ByteEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        // The cast throws ClassCastException if the value is not a Byte.
        writer.writeByte((Byte) value);
    }
}
