/*
 * Encodes a primitive short array through one shared instance, which getInstance creates on first
 * use with double-checked locking on a volatile field.
 */
package com.alibaba.obuf.android.serialization.encoder.shortnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class PrimitiveShortArrayEncoder extends ObjectEncoder {

    private static volatile PrimitiveShortArrayEncoder instance;

    public static PrimitiveShortArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveShortArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveShortArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveShortArrayEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        short[] aArray = (short[]) value;
        // Walks from the last index down to 0 and writes the length only after all elements. For
        // {1, 2, 3} the calls are writeShort(3), writeShort(2), writeShort(1), then
        // writeVarint32(3).
        for (int i = aArray.length - 1; i >= 0; i--) {
            writer.writeShort(aArray[i]);
        }
        writer.writeVarint32(aArray.length);
    }
}
