/*
 * Singleton decoder for an untagged byte that is always present, read straight from the current
 * position.
 */
package com.alibaba.obuf.android.serialization.decoder.bytenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveByteDecoder extends PrimitiveNumberToDecoder {
    /**
     * Volatile together with the class lock makes getInstance return one fully built instance.
     */
    private static volatile PrimitiveNumberToPrimitiveByteDecoder instance;

    public static PrimitiveNumberToPrimitiveByteDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveByteDecoder.class) {
                if (instance == null) instance = new PrimitiveNumberToPrimitiveByteDecoder();
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveByteDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // No tag precedes this value, unlike in the tagged byte decoders.
        return bytesReader.readByte();
    }
}
