/*
 * Writes a primitive long, which arrives boxed as a Long, as a 64-bit varint; it implements
 * TypeEncoder directly and overrides encode itself rather than extending ObjectEncoder.
 */
package com.alibaba.obuf.android.serialization.encoder.longnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

/**
 * @Filename: PrimitiveLongEncoder
 */
public class PrimitiveLongEncoder implements TypeEncoder {

    private static volatile PrimitiveLongEncoder instance;

    /**
     * One shared instance, built on first call; the volatile field and the locked re-check stop
     * duplicate construction.
     */
    public static PrimitiveLongEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveLongEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveLongEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveLongEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast unboxes, so the caller must pass a non-null Long.
        long i = (Long) object;
        writer.writeVarint64(i);
    }
}
