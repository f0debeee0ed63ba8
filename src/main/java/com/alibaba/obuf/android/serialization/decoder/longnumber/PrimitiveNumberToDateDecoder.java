/*
 * Reads one varint64 and builds a java.util.Date from it, treating the value as milliseconds since
 * the epoch. A single lazily created instance that holds no state is shared by all callers.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

import java.util.Date;

public class PrimitiveNumberToDateDecoder extends PrimitiveNumberToDecoder {
    private static volatile PrimitiveNumberToDateDecoder instance = null;

    public static PrimitiveNumberToDateDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToDateDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberToDateDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberToDateDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // A negative decoded value gives a date before the epoch, for example -1000 is one second
        // before it.
        return new Date(bytesReader.readVarint64());
    }


}
