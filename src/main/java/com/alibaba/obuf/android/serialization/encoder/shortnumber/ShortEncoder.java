/*
 * Encodes a boxed Short through ObjectEncoder's encodeValue hook, using one shared instance that
 * getInstance creates lazily with double-checked locking.
 */
package com.alibaba.obuf.android.serialization.encoder.shortnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class ShortEncoder extends ObjectEncoder {

    private static volatile ShortEncoder instance;

    public static ShortEncoder getInstance() {
        if (instance == null) {
            synchronized (ShortEncoder.class) {
                if (instance == null) {
                    instance = new ShortEncoder();
                }
            }
        }
        return instance;
    }

    private ShortEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        // The cast and unboxing accept only a Short. Any other type throws ClassCastException, and
        // a null that reaches here throws NullPointerException.
        writer.writeShort((Short) value);
    }
}
