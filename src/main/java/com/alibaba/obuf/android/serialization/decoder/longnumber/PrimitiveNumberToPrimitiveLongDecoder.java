/*
 * Reads one varint64 and returns it as an Object for a primitive long target. It uses a single
 * instance that holds no state, built lazily under double-checked locking and shared by all
 * callers.
 */
package com.alibaba.obuf.android.serialization.decoder.longnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveLongDecoder extends PrimitiveNumberToDecoder {
    private static volatile PrimitiveNumberToPrimitiveLongDecoder instance = null;

    /**
     * The unsynchronised first check means that once the instance exists, later calls do not take
     * the lock.
     */
    public static PrimitiveNumberToPrimitiveLongDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveLongDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberToPrimitiveLongDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveLongDecoder() {
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readVarint64();
    }

}
