/*
 * Singleton decoder for a tagged, optional boolean, returned as an Object.
 */
package com.alibaba.obuf.android.serialization.decoder.booleannumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToBooleanDecoder extends NumberToNumberDecoder {
    /**
     * Created by double-checked locking on the class; volatile lets readers outside the lock see a
     * complete instance.
     */
    private static volatile NumberToBooleanDecoder instance;

    public static NumberToBooleanDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToBooleanDecoder.class) {
                if (instance == null) instance = new NumberToBooleanDecoder();
            }
        }
        return instance;
    }

    private NumberToBooleanDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // NumberToNumberDecoder has already consumed the tag, so this reads only the value.
        return bytesReader.readBoolean();
    }
}
