/*
 * Encodes a boolean[] as its length followed by each element in index order, all wrapped in a size
 * prefix by ObjectEncoder. Because the writer fills backwards, the loop runs from the last index
 * down and the length goes in last. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.booleannumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class PrimitiveBooleanArrayEncoder extends ObjectEncoder {
    private static volatile PrimitiveBooleanArrayEncoder instance = null;

    public static PrimitiveBooleanArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveBooleanArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveBooleanArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveBooleanArrayEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        boolean[] booleans = (boolean[]) value;
        // Elements go in reverse order, followed by the length, as the writer fills backwards
        for (int i = booleans.length - 1; i >= 0; i--) {
            boolean b = booleans[i];
            writer.writeBoolean(b);
        }
        // For example, {true, false} writes false, then true, then 2, which read forward gives 2,
        // true, false. An empty array writes only the length 0.
        writer.writeVarint32(booleans.length);
    }
}
