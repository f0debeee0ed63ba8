/*
 * Decodes a list of primitive numbers into a float[] by reading length floats back to back. Unlike
 * NumberListToPrimitiveFloatArrayDecoder, no per-element marker comes before the values.
 */
package com.alibaba.obuf.android.serialization.decoder.floatnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveFloatArrayDecoder extends ListToDecoder {
    private static volatile PrimitiveNumberListToPrimitiveFloatArrayDecoder instance;

    public static PrimitiveNumberListToPrimitiveFloatArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveFloatArrayDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberListToPrimitiveFloatArrayDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveFloatArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int length) {
        // A length of 0 yields an empty array and reads nothing; a negative length throws
        // NegativeArraySizeException.
        float[] vals = new float[length];
        for (int i = 0; i < length; i++) {
            // Each slot takes exactly one float, so the reader advances by length floats in total.
            vals[i] = bytesReader.readFloat();
        }
        return vals;
    }
}
