/*
 * Encodes an int[] as one 32-bit varint per element followed by the element count, using a single
 * lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.intnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: PrimitiveIntegerArrayEncoder
 */
public class PrimitiveIntegerArrayEncoder extends ObjectEncoder {

    private static volatile PrimitiveIntegerArrayEncoder instance;

    /**
     * Same double-checked locking as the other singletons: the volatile field plus a re-check
     * under the class lock yields exactly one instance.
     */
    public static PrimitiveIntegerArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveIntegerArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveIntegerArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveIntegerArrayEncoder() {
    }


    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        int[] intArray = (int[]) object;
        // Elements go out last to first and the count after them: for {7, 8} the writes are 8, 7,
        // then 2; if the writer fills from the back, a forward reader sees 2, 7, 8.
        for (int i = intArray.length - 1; i >= 0; --i) {
            writer.writeVarint32(intArray[i]);
        }
        writer.writeVarint32(intArray.length);
    }
}
