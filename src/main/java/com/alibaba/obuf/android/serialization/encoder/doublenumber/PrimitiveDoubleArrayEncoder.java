/*
 * Encodes a double[] as its length followed by the elements in index order, inside ObjectEncoder's
 * size frame. Because the writer fills backwards, elements are written from the last index down
 * and the length is written after them. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.doublenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class PrimitiveDoubleArrayEncoder extends ObjectEncoder {
    private static volatile PrimitiveDoubleArrayEncoder instance = null;

    public static PrimitiveDoubleArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveDoubleArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveDoubleArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveDoubleArrayEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        double[] doubles = (double[]) value;
        for (int i = doubles.length - 1; i >= 0; i--) {
            writer.writeDouble(doubles[i]);
        }
        // For example, {1.0, 2.0} writes 2.0, then 1.0, then 2, and reading forward yields 2, 1.0,
        // 2.0.
        writer.writeVarint32(doubles.length);
    }
}
