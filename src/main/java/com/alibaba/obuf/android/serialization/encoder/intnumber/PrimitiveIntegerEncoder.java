/*
 * Writes a primitive int, which arrives boxed as an Integer, as a 32-bit varint; it implements
 * TypeEncoder directly and overrides encode itself rather than extending ObjectEncoder.
 */
package com.alibaba.obuf.android.serialization.encoder.intnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

/**
 * @Filename: PrimitiveIntegerEncoder
 */
public class PrimitiveIntegerEncoder implements TypeEncoder {

    private static volatile PrimitiveIntegerEncoder instance;

    /**
     * Lazily creates the one shared instance; the volatile field and the re-check under the class
     * lock keep racing callers from creating two.
     */
    public static PrimitiveIntegerEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveIntegerEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveIntegerEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveIntegerEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast unboxes, so the caller must pass a non-null Integer.
        int i = (Integer) object;
        writer.writeVarint32(i);
    }
}
