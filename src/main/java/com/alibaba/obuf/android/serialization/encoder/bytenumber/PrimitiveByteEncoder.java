/*
 * Writes one byte with no size prefix and no null marker, so callers must pass a non-null Byte,
 * while ByteEncoder is the framed form. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.bytenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public class PrimitiveByteEncoder implements TypeEncoder {
    private static volatile PrimitiveByteEncoder instance = null;

    public static PrimitiveByteEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveByteEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveByteEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveByteEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast throws ClassCastException for any other type.
        Byte value = (Byte) object;
        writer.writeByte(value);
    }
}
