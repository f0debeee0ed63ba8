/*
 * Reads one varint32 from the reader and returns it boxed as an Object. It does this through a
 * single shared instance that is created on first use and holds no state.
 */
package com.alibaba.obuf.android.serialization.decoder.intnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToIntegerDecoder extends NumberToNumberDecoder {
    private static volatile NumberToIntegerDecoder instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static NumberToIntegerDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToIntegerDecoder.class) {
                if (instance == null) {
                    instance = new NumberToIntegerDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToIntegerDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint32();
    }

}
