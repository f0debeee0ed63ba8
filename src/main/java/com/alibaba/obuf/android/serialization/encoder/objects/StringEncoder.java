/*
 * Encodes a String as its raw bytes through one lazily created instance shared by the whole
 * process.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: StringEncoder
 */
public class StringEncoder extends ObjectEncoder {

    private static volatile StringEncoder instance;

    /**
     * Double-checked locking over a volatile field, so racing first calls still build a single
     * instance.
     */
    public static StringEncoder getInstance() {
        if (instance == null) {
            synchronized (StringEncoder.class) {
                if (instance == null) {
                    instance = new StringEncoder();
                }
            }
        }
        return instance;
    }

    private StringEncoder() {
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        // getBytes() with no argument converts the string using the platform's default charset.
        byte[] bytes = ((String) object).getBytes();
        writer.writeBytes(bytes, 0, bytes.length);
    }
}
