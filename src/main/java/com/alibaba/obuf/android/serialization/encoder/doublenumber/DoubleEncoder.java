/*
 * Encodes a boxed Double as a size-framed value through ObjectEncoder. Null becomes the -1 marker,
 * and any other value is written by writeDouble. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.doublenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class DoubleEncoder extends ObjectEncoder {
    private static volatile DoubleEncoder instance = null;

    public static DoubleEncoder getInstance() {
        if (instance == null) {
            synchronized (DoubleEncoder.class) {
                if (instance == null) {
                    instance = new DoubleEncoder();
                }
            }
        }
        return instance;
    }

    private DoubleEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        // The cast throws ClassCastException if the value is not a Double.
        writer.writeDouble((Double) value);
    }
}
