/*
 * Reads size varint64 values stored back to back into a long[], with no per-entry marker. This
 * differs from NumberListToPrimitiveLongArrayDecoder, which reads a varint32 before each value.
 * For example, size 2 consumes exactly two varint64s, and size 0 returns an empty array.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveLongArrayDecoder extends ListToDecoder {
    /**
     * volatile makes the lazy double-checked initialisation publish a complete object to every
     * thread.
     */
    private static volatile PrimitiveNumberListToPrimitiveLongArrayDecoder instance = null;

    public static PrimitiveNumberListToPrimitiveLongArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveLongArrayDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberListToPrimitiveLongArrayDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveLongArrayDecoder() {
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        long[] result = new long[size];
        for (int index = 0; index < size; index++) {
            result[index] =  bytesReader.readVarint64();
        }
        return result;
    }
}
