/*
 * Encodes a long[] as one 64-bit varint per element followed by the element count, through one
 * lazily created shared instance.
 */
package com.alibaba.obuf.android.serialization.encoder.longnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: PrimitiveLongArrayEncoder
 */
public class PrimitiveLongArrayEncoder extends ObjectEncoder {
    private static volatile PrimitiveLongArrayEncoder instance;

    /**
     * Lazily creates the shared instance with double-checked locking over the volatile field.
     */
    public static PrimitiveLongArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveLongArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveLongArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveLongArrayEncoder() {
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        long[] longArray = (long[]) object;
        // Elements are written from the last index down to 0: for {5, 9} the writes are 9, 5, then
        // the count 2.
        for (int i = longArray.length - 1 ; i >= 0; --i) {
            writer.writeVarint64(longArray[i]);
        }
        // The count is a 32-bit varint even though the elements are 64-bit, because an array
        // length is an int.
        writer.writeVarint32(longArray.length);
    }
}
