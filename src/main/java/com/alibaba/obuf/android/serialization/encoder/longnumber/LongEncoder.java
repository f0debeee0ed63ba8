/*
 * Encodes a boxed Long as a 64-bit varint through one lazily created instance shared by the whole
 * process.
 */
package com.alibaba.obuf.android.serialization.encoder.longnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: LongEncoder
 */
public class LongEncoder extends ObjectEncoder{

    private static volatile LongEncoder instance;

    /**
     * Double-checked locking: the volatile field allows a lock-free fast path, and the re-check
     * inside the lock prevents a second construction.
     */
    public static LongEncoder getInstance() {
        if (instance == null) {
            synchronized (LongEncoder.class) {
                if (instance == null) {
                    instance = new LongEncoder();
                }
            }
        }
        return instance;
    }

    private LongEncoder() {
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        Long in = (Long) object;
        // Auto-unboxing here means a null Long cannot reach writeVarint64.
        writer.writeVarint64(in);
    }
}
