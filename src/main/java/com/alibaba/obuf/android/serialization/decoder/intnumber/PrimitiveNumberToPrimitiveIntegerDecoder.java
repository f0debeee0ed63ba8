/*
 * Reads one varint32 and returns it as an Object for a primitive int target. It uses a single
 * instance that holds no state, built lazily under double-checked locking and shared by all
 * callers.
 */
package com.alibaba.obuf.android.serialization.decoder.intnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveIntegerDecoder extends PrimitiveNumberToDecoder {
    private static volatile PrimitiveNumberToPrimitiveIntegerDecoder instance = null;

    /**
     * The check outside the lock skips synchronisation on every call after the first one.
     */
    public static PrimitiveNumberToPrimitiveIntegerDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveIntegerDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberToPrimitiveIntegerDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveIntegerDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint32();
    }

}
