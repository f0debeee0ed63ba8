/*
 * Encodes a java.util.Date as its getTime() millisecond count, written as a 64-bit varint, through
 * one lazily created shared instance.
 */
package com.alibaba.obuf.android.serialization.encoder.longnumber;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

import java.util.Date;

/**
 * @Filename: DateEncoder
 */
public class DateEncoder extends ObjectEncoder {
    private static volatile DateEncoder instance;

    /**
     * Double-checked locking over a volatile field, so concurrent first calls still produce a
     * single instance.
     */
    public static DateEncoder getInstance() {
        if (instance == null) {
            synchronized (DateEncoder.class) {
                if (instance == null) {
                    instance = new DateEncoder();
                }
            }
        }
        return instance;
    }

    private DateEncoder() {

    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        Date date = (Date) object;
        // Only the millisecond count is kept, so new Date(0) writes 0, and two Dates at the same
        // instant encode identically.
        writer.writeVarint64(date.getTime());
    }
}
