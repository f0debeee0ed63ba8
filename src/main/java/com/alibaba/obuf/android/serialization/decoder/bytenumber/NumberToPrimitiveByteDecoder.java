/*
 * Singleton decoder for a tagged byte aimed at a primitive field; a negative tag makes the filler
 * skip it.
 */
package com.alibaba.obuf.android.serialization.decoder.bytenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveByteDecoder extends NumberToPrimitiveNumberDecoder {
    /**
     * Created once under double-checked locking, with volatile publication.
     */
    private static volatile NumberToPrimitiveByteDecoder instance;

    public static NumberToPrimitiveByteDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveByteDecoder.class) {
                if (instance == null) instance = new NumberToPrimitiveByteDecoder();
            }
        }
        return instance;
    }

    private NumberToPrimitiveByteDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // Runs only after the base class has read a non-negative tag.
        return bytesReader.readByte();
    }
}
