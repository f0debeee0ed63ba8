/*
 * Writes one float with no size prefix and no null marker, the bare counterpart of FloatEncoder,
 * so the object passed must be a non-null Float. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.floatnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public class PrimitiveFloatEncoder implements TypeEncoder {
    private static volatile PrimitiveFloatEncoder instance = null;

    public static PrimitiveFloatEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveFloatEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveFloatEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveFloatEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast throws ClassCastException for any other type.
        Float value = (Float) object;
        writer.writeFloat(value);
    }
}
