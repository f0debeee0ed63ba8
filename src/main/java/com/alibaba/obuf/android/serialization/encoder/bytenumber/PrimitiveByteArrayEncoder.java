/*
 * Encodes a byte[] as its raw bytes inside the size frame that ObjectEncoder adds, with one lazily
 * created instance shared by all callers. Unlike the other array encoders, it writes no element
 * count of its own, so the size prefix is the only boundary of the data.
 */
package com.alibaba.obuf.android.serialization.encoder.bytenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class PrimitiveByteArrayEncoder extends ObjectEncoder {
    private static volatile PrimitiveByteArrayEncoder instance = null;

    public static PrimitiveByteArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveByteArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveByteArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveByteArrayEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        byte[] bytes = (byte[]) value;
        // The whole array goes in one call, from offset 0 for its full length, and an empty array
        // writes nothing here.
        writer.writeBytes(bytes, 0, bytes.length);
    }
}
