/*
 * Decodes a run of size entries into an int[] through one lazily built shared instance that keeps
 * no state. Each entry begins with a varint32 marker. Only when the marker is zero or more is a
 * second varint32 read and stored. With a negative marker that slot keeps the default 0.
 */
package com.alibaba.obuf.android.serialization.decoder.intnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveIntegerArrayDecoder extends ListToDecoder {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to every thread.
     */
    private static volatile NumberListToPrimitiveIntegerArrayDecoder instance = null;

    public static NumberListToPrimitiveIntegerArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveIntegerArrayDecoder.class) {
                if (instance == null) {
                    instance = new NumberListToPrimitiveIntegerArrayDecoder();
                }
            }
        }
        return instance;
    }

    private NumberListToPrimitiveIntegerArrayDecoder() {
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        int[] result = new int[size];
        for (int index = 0; index < size; index++) {
            // For example, a marker of 0 followed by 7 stores 7, while a marker of -1 stores
            // nothing and moves on to the next entry's marker.
            if (bytesReader.readVarint32() >= 0) {
                result[index] = bytesReader.readVarint32();
            }
        }
        return result;
    }
}
