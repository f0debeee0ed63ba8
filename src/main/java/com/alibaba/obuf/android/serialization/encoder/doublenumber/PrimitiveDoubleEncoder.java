/*
 * Writes one double with no size prefix and no null marker, the bare counterpart of DoubleEncoder,
 * so the object must be a non-null Double. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.doublenumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public class PrimitiveDoubleEncoder implements TypeEncoder {
    private static volatile PrimitiveDoubleEncoder instance = null;

    public static PrimitiveDoubleEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveDoubleEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveDoubleEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveDoubleEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast throws ClassCastException for any other type.
        Double value = (Double) object;
        writer.writeDouble(value);
    }
}
