/*
 * Singleton decoder for a tagged, optional byte, returned as an Object.
 */
package com.alibaba.obuf.android.serialization.decoder.bytenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToByteDecoder extends NumberToNumberDecoder {
    /**
     * Created by double-checked locking; volatile lets reads outside the lock see a complete
     * instance.
     */
    private static volatile NumberToByteDecoder instance;

    public static NumberToByteDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToByteDecoder.class) {
                if (instance == null) instance = new NumberToByteDecoder();
            }
        }
        return instance;
    }

    private NumberToByteDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // Reads only the value, because NumberToNumberDecoder has already consumed the tag.
        return bytesReader.readByte();
    }
}
