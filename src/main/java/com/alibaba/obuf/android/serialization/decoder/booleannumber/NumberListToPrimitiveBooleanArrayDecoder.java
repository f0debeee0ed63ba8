/*
 * Decodes a list of optional booleans into a boolean array; each element has its own varint tag,
 * and the class is used through one lazily created shared instance.
 */
package com.alibaba.obuf.android.serialization.decoder.booleannumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveBooleanArrayDecoder extends ListToDecoder {
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile NumberListToPrimitiveBooleanArrayDecoder instance;

    public static NumberListToPrimitiveBooleanArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveBooleanArrayDecoder.class) {
                if (instance == null) instance = new NumberListToPrimitiveBooleanArrayDecoder();
            }
        }
        return instance;
    }

    private NumberListToPrimitiveBooleanArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        boolean[] decodeItem = new boolean[size];
        for (int i = 0; i < size; i++) {
            int tag = bytesReader.readVarint32();
            // A negative tag means the element is absent, so its slot keeps the default false and
            // no value bytes are read.
            if (tag < 0) continue;
            decodeItem[i] = bytesReader.readBoolean();
        }
        return decodeItem;
    }
}
