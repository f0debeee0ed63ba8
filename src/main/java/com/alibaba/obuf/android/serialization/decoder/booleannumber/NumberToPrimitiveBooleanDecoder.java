/*
 * Singleton decoder for a tagged boolean aimed at a primitive field; a negative tag makes the
 * filler skip it.
 */
package com.alibaba.obuf.android.serialization.decoder.booleannumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveBooleanDecoder extends NumberToPrimitiveNumberDecoder {
    /**
     * Created once under double-checked locking; volatile makes the new instance visible to other
     * threads.
     */
    private static volatile NumberToPrimitiveBooleanDecoder instance;

    public static NumberToPrimitiveBooleanDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveBooleanDecoder.class) {
                if (instance == null) instance = new NumberToPrimitiveBooleanDecoder();
            }
        }
        return instance;
    }

    private NumberToPrimitiveBooleanDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // Called only after the base class has read a non-negative tag.
        return bytesReader.readBoolean();
    }
}
