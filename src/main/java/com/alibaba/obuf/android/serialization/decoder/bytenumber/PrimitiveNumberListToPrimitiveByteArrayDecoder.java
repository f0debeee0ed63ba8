/*
 * Decodes an untagged byte list into a byte array: ListToDecoder reads the count and checks its
 * bounds, then every element is read back to back.
 */
package com.alibaba.obuf.android.serialization.decoder.bytenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveByteArrayDecoder extends ListToDecoder {
    /**
     * Marked volatile for the double-checked singleton.
     */
    private static volatile PrimitiveNumberListToPrimitiveByteArrayDecoder instance;

    public static PrimitiveNumberListToPrimitiveByteArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveByteArrayDecoder.class) {
                if (instance == null) instance = new PrimitiveNumberListToPrimitiveByteArrayDecoder();
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveByteArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        byte[] decodeItem = new byte[size];
        // There is no tag per element; for example, a size of 2 reads exactly two bytes.
        for (int i = 0; i < size; i++)
            decodeItem[i] = bytesReader.readByte();
        return decodeItem;
    }
}
