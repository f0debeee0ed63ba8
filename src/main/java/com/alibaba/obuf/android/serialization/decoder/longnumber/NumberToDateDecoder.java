/*
 * Reads one varint64 and turns it into a java.util.Date, using the value as milliseconds since the
 * epoch. A single lazily created shared instance serves all callers.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

import java.util.Date;

public class NumberToDateDecoder extends NumberToNumberDecoder {
    private static volatile NumberToDateDecoder instance = null;

    public static NumberToDateDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToDateDecoder.class) {
                if (instance == null) {
                    instance = new NumberToDateDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToDateDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // For example, a decoded value of 0 yields the epoch instant, and 1000 yields one second
        // after it.
        return new Date(bytesReader.readVarint64());
    }


}
