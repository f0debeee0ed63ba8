/*
 * Decodes size entries into a long[] through one shared stateless instance. Each entry begins with
 * a varint32 marker. Only when that marker is zero or more is a varint64 value read and stored. A
 * negative marker leaves the slot at 0.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveLongArrayDecoder extends ListToDecoder {
    private static volatile NumberListToPrimitiveLongArrayDecoder instance = null;

    public static NumberListToPrimitiveLongArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveLongArrayDecoder.class) {
                if (instance == null) {
                    instance = new NumberListToPrimitiveLongArrayDecoder();
                }
            }
        }
        return instance;
    }

    private NumberListToPrimitiveLongArrayDecoder() {
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        long[] result = new long[size];
        for (int index = 0; index < size; index++) {
            // For example, a marker of 2 followed by a large varint64 stores that long, while a
            // marker of -1 skips straight to the next marker.
            if (bytesReader.readVarint32() >= 0) {
                result[index] = bytesReader.readVarint64();
            }
        }
        return result;
    }
}
