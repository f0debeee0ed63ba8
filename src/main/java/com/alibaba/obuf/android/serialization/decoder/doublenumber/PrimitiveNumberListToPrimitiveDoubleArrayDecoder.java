/*
 * Decodes a list of primitive numbers into a double[] by reading length doubles back to back.
 * Unlike NumberListToPrimitiveDoubleArrayDecoder, no per-element marker comes before the values.
 */
package com.alibaba.obuf.android.serialization.decoder.doublenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveDoubleArrayDecoder extends ListToDecoder {
    private static volatile PrimitiveNumberListToPrimitiveDoubleArrayDecoder instance;

    public static PrimitiveNumberListToPrimitiveDoubleArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveDoubleArrayDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberListToPrimitiveDoubleArrayDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveDoubleArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int length) {
        // A length of 0 yields an empty array and reads nothing; a negative length throws
        // NegativeArraySizeException.
        double[] vals = new double[length];
        for (int i = 0; i < length; i++) {
            // Each slot takes exactly one double, so the reader advances by length doubles in
            // total.
            vals[i] = bytesReader.readDouble();
        }
        return vals;
    }
}
