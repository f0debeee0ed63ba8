/*
 * Reads one varint32 and returns it as an Object, so the value arrives boxed even though it fills
 * a primitive int target. A single lazily created, stateless instance serves every caller.
 */
package com.alibaba.obuf.android.serialization.decoder.intnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveIntegerDecoder extends NumberToPrimitiveNumberDecoder {
    private static volatile NumberToPrimitiveIntegerDecoder instance = null;

    public static NumberToPrimitiveIntegerDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveIntegerDecoder.class) {
                if (instance == null) {
                    instance = new NumberToPrimitiveIntegerDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Being private, the constructor leaves getInstance as the only way to obtain the shared
     * instance.
     */
    private NumberToPrimitiveIntegerDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint32();
    }

}
