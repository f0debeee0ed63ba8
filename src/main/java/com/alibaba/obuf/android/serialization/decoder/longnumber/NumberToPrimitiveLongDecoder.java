/*
 * Reads one varint64 and returns it as an Object for a primitive long target, so the result is
 * boxed. A single lazily created instance with no state is shared across all callers.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveLongDecoder extends NumberToPrimitiveNumberDecoder {
    private static volatile NumberToPrimitiveLongDecoder instance = null;

    public static NumberToPrimitiveLongDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveLongDecoder.class) {
                if (instance == null) {
                    instance = new NumberToPrimitiveLongDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Being private, the constructor means the only instance is the one that getInstance creates.
     */
    private NumberToPrimitiveLongDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint64();
    }
}
