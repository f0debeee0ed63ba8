/*
 * Reads size varint32 values stored back to back into an int[], with no marker before each value.
 * This differs from NumberListToPrimitiveIntegerArrayDecoder, which reads a marker per entry. For
 * example, size 3 consumes exactly three varints in order, and size 0 returns an empty array
 * without reading anything.
 */
package com.alibaba.obuf.android.serialization.decoder.intnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveIntegerArrayDecoder extends ListToDecoder {
    /**
     * volatile makes the lazy double-checked initialisation safe to read without the lock once the
     * instance is set.
     */
    private static volatile PrimitiveNumberListToPrimitiveIntegerArrayDecoder instance = null;

    public static PrimitiveNumberListToPrimitiveIntegerArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveIntegerArrayDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberListToPrimitiveIntegerArrayDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveIntegerArrayDecoder() {
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        int[] result = new int[size];
        for (int index = 0; index < size; index++) {
            result[index] = bytesReader.readVarint32();
        }
        return result;
    }
}
