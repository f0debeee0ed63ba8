/*
 * Decodes an untagged boolean list into a boolean array: ListToDecoder reads the count, then each
 * element is read back to back, and one instance is shared.
 */
package com.alibaba.obuf.android.serialization.decoder.booleannumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveBooleanArrayDecoder extends ListToDecoder {
    /**
     * Marked volatile for the double-checked singleton in getInstance.
     */
    private static volatile PrimitiveNumberListToPrimitiveBooleanArrayDecoder instance;

    public static PrimitiveNumberListToPrimitiveBooleanArrayDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberListToPrimitiveBooleanArrayDecoder.class) {
                if (instance == null) instance = new PrimitiveNumberListToPrimitiveBooleanArrayDecoder();
            }
        }
        return instance;
    }

    private PrimitiveNumberListToPrimitiveBooleanArrayDecoder() {

    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        boolean[] decodeItem = new boolean[size];
        // Every element is present, so no tag precedes it; for example, a size of 3 reads three
        // booleans in a row.
        for (int i = 0; i < size; i++)
            decodeItem[i] = bytesReader.readBoolean();
        return decodeItem;
    }
}
