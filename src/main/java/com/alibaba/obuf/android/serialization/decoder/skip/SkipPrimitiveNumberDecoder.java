/*
 * Steps past one number written as a 64-bit varint and discards its value, for callers that must
 * move a BytesReader beyond a field they ignore. Unlike the object skipper, there is no size
 * prefix or null marker to check first. All callers share one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.decoder.skip;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class SkipPrimitiveNumberDecoder implements TypeDecoder {
    /**
     * volatile lets the double-checked lazy initialisation hand other threads a fully built
     * instance.
     */
    private static volatile SkipPrimitiveNumberDecoder instance = null;

    public static SkipPrimitiveNumberDecoder getInstance() {
        if (instance == null) {
            synchronized (SkipPrimitiveNumberDecoder.class) {
                if (instance == null) {
                    instance = new SkipPrimitiveNumberDecoder();
                }
            }
        }
        return instance;
    }

    private SkipPrimitiveNumberDecoder() {
    }

    @Override
    public Object decode(BytesReader reader) {
        // Reads nothing and returns null, so the reader position does not move.
        return null;
    }

    @Override
    public void decodeInto(BytesReader reader, FieldsFiller filler) {
        // The varint is read only to advance the reader past it, and the result is dropped.
        reader.readVarint64();
    }

    @Override
    public void decodeLazy(BytesReader reader, FieldsFiller filler) {
        reader.readVarint64();
    }
}
