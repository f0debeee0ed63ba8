/*
 * Encodes a boxed Integer as a 32-bit varint, using one lazily created instance shared by the
 * whole process.
 */
package com.alibaba.obuf.android.serialization.encoder.intnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: IntegerEncoder
 */
public class IntegerEncoder extends ObjectEncoder {
    private static volatile IntegerEncoder instance;

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check sees a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * building one.
     */
    public static IntegerEncoder getInstance() {
        if (instance == null) {
            synchronized (IntegerEncoder.class) {
                if (instance == null) {
                    instance = new IntegerEncoder();
                }
            }
        }
        return instance;
    }

    private IntegerEncoder() {

    }


    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        Integer in = (Integer) object;
        writer.writeVarint32(in);
    }
}
