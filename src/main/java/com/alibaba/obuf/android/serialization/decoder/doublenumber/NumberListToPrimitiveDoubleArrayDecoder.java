/*
 * Decodes a list of numbers into a double[] through one shared, lazily created instance. For each
 * of the length slots it reads a varint marker, and reads a double only when that marker is
 * non-negative.
 */
package com.alibaba.obuf.android.serialization.decoder.doublenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveDoubleArrayDecoder extends ListToDecoder {
    /**
     * The field is volatile so that a thread reading a non-null instance outside the lock also
     * sees a fully constructed object.
     */
    private static volatile NumberListToPrimitiveDoubleArrayDecoder instance;

    public static NumberListToPrimitiveDoubleArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveDoubleArrayDecoder.class) {
                if (instance == null) {
                    instance = new NumberListToPrimitiveDoubleArrayDecoder();
                }
            }
        }
        return instance;
    }

    private NumberListToPrimitiveDoubleArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int length) {
        double[] vals = new double[length];
        for (int i = 0; i < length; i++) {
            // After a negative marker no double is read, and the slot keeps the array default 0.0.
            // For example, markers 0, -1, 0 give {first, 0.0, second}.
            if (bytesReader.readVarint32() >= 0) {
                vals[i] =  bytesReader.readDouble();
            }
        }
        return vals;
    }
}
