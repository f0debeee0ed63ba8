/*
 * Encodes a boxed Boolean as a size-framed value through ObjectEncoder. A null becomes the -1
 * marker, and any other value is written with writeBoolean and then prefixed with its byte count.
 * All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.booleannumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class BooleanEncoder extends ObjectEncoder {
    private static volatile BooleanEncoder instance = null;

    public static BooleanEncoder getInstance() {
        if (instance == null) {
            synchronized (BooleanEncoder.class) {
                if (instance == null) {
                    instance = new BooleanEncoder();
                }
            }
        }
        return instance;
    }

    private BooleanEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        // The cast throws ClassCastException if the value is not a Boolean.
        writer.writeBoolean((Boolean) value);
    }
}
