/*
 * Decodes a list of optional bytes into a byte array; each element has its own varint tag, and the
 * class is used through a single shared instance.
 */
package com.alibaba.obuf.android.serialization.decoder.bytenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveByteArrayDecoder extends ListToDecoder {
    /**
     * Marked volatile so that the double-checked creation publishes a complete object.
     */
    private static volatile NumberListToPrimitiveByteArrayDecoder instance;

    public static NumberListToPrimitiveByteArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberListToPrimitiveByteArrayDecoder.class) {
                if (instance == null) instance = new NumberListToPrimitiveByteArrayDecoder();
            }
        }
        return instance;
    }

    private NumberListToPrimitiveByteArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        byte[] decodeItem = new byte[size];
        for (int i = 0; i < size; i++) {
            int tag = bytesReader.readVarint32();
            // A negative tag leaves the slot at 0; for example, tags 0, -1, 0 with the bytes 5 and
            // 7 give {5, 0, 7}.
            if (tag < 0) continue;
            decodeItem[i] = bytesReader.readByte();
        }
        return decodeItem;
    }
}
