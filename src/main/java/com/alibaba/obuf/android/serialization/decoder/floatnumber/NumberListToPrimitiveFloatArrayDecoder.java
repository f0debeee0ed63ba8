/*
 * Decodes a list of numbers into a float[] through one shared, lazily created instance. For each
 * of the length slots it reads a varint marker, and reads a float only when that marker is
 * non-negative.
 */
package com.alibaba.obuf.android.serialization.decoder.floatnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveFloatArrayDecoder extends ListToDecoder {
    private static volatile NumberListToPrimitiveFloatArrayDecoder instance;

    public static NumberListToPrimitiveFloatArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveFloatArrayDecoder.class) {
                if (instance == null) {
                    instance = new NumberListToPrimitiveFloatArrayDecoder();
                }
            }
        }
        return instance;
    }

    private NumberListToPrimitiveFloatArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int length) {
        float[] vals = new float[length];
        for (int i = 0; i < length; i++) {
            // After a negative marker no float is read, and the slot keeps the array default 0.0f.
            // For example, markers -1, 0 give {0.0f, value}.
            if (bytesReader.readVarint32() >= 0) {
                vals[i] = bytesReader.readFloat();
            }
        }
        return vals;
    }
}
