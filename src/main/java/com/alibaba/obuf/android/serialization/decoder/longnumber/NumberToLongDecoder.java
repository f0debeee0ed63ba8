/*
 * Reads one varint64 and returns it boxed as an Object. It uses a single stateless instance that
 * is built lazily under double-checked locking and shared by every caller.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToLongDecoder extends NumberToNumberDecoder {
    /**
     * volatile keeps other threads from seeing a partly built instance.
     */
    private static volatile NumberToLongDecoder instance = null;

    public static NumberToLongDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToLongDecoder.class) {
                if (instance == null) {
                    instance = new NumberToLongDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToLongDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint64();
    }


}
