/*
 * Writes a single boolean with no size prefix and no null marker, unlike BooleanEncoder, so the
 * object passed in must be a non-null Boolean. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.booleannumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public class PrimitiveBooleanEncoder implements TypeEncoder {
    private static volatile PrimitiveBooleanEncoder instance = null;

    public static PrimitiveBooleanEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveBooleanEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveBooleanEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveBooleanEncoder() {
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // The cast throws ClassCastException for any other type.
        Boolean value = (Boolean) object;
        writer.writeBoolean(value);
    }
}
