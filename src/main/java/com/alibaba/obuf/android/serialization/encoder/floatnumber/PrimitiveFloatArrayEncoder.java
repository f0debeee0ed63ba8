/*
 * Encodes a float[] as its length followed by the elements in index order, inside ObjectEncoder's
 * size frame. Since the writer fills backwards, the loop walks from the last index to the first
 * and the length is written last. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.encoder.floatnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class PrimitiveFloatArrayEncoder extends ObjectEncoder {
    private static volatile PrimitiveFloatArrayEncoder instance = null;

    public static PrimitiveFloatArrayEncoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveFloatArrayEncoder.class) {
                if (instance == null) {
                    instance = new PrimitiveFloatArrayEncoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveFloatArrayEncoder() {
    }

    @Override
    public void encodeValue(Object value, ReverseBytesWriter writer) {
        float[] floats = (float[]) value;
        for (int i = floats.length - 1; i >= 0; i--) {
            writer.writeFloat(floats[i]);
        }
        // An empty array skips the loop and writes only the length 0.
        writer.writeVarint32(floats.length);
    }
}
