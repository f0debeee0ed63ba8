/*
 * Encodes a boxed Float as a size-framed value through ObjectEncoder. Null is written as the -1
 * marker, and any other value is written by writeFloat. All callers share one lazily created
 * instance.
 */
package com.alibaba.obuf.android.serialization.encoder.floatnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class FloatEncoder extends ObjectEncoder {
    private static volatile FloatEncoder instance = null;

    public static FloatEncoder getInstance() {
        if (instance == null) {
            synchronized (FloatEncoder.class) {
                if (instance == null) {
                    instance = new FloatEncoder();
                }
            }
        }
        return instance;
    }

    private FloatEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        // The cast throws ClassCastException if the value is not a Float.
        writer.writeFloat((Float) value);
    }
}
