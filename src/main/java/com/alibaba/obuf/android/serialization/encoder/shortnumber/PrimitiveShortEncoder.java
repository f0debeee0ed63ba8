/*
 * Writes a single short value to a ReverseBytesWriter through one shared encoder that getInstance
 * creates lazily under a class lock. It implements TypeEncoder directly rather than going through
 * ObjectEncoder.
 */
package com.alibaba.obuf.android.serialization.encoder.shortnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public class PrimitiveShortEncoder implements TypeEncoder {

    private static volatile PrimitiveShortEncoder instance;

    public static PrimitiveShortEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveShortEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveShortEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveShortEncoder() {
    }

    @Override
    public void encode(Object value, ReverseBytesWriter writer) {
        // Casting an Object to short unboxes a Short. Any other boxed type throws
        // ClassCastException, and null throws NullPointerException.
        writer.writeShort((short) value);
    }
}
