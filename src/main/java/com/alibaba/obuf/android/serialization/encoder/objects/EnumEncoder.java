/*
 * Encodes an enum constant as the bytes of its name() rather than its ordinal, so reordering
 * constants leaves the output unchanged while renaming one changes it.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: EnumEncoder
 */
public class EnumEncoder extends ObjectEncoder {

    private static volatile EnumEncoder instance;

    /**
     * Double-checked locking over a volatile field gives one shared instance even when first calls
     * race.
     */
    public static EnumEncoder getInstance() {
        if (instance == null) {
            synchronized (EnumEncoder.class) {
                if (instance == null) {
                    instance = new EnumEncoder();
                }
            }
        }
        return instance;
    }

    private EnumEncoder() {
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        // getBytes() with no argument converts the name using the platform's default charset.
        byte[] bytes = ((Enum)object).name().getBytes();
        writer.writeBytes(bytes, 0, bytes.length);
    }
}
