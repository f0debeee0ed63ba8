/*
 * Consumes a size-prefixed object payload from a BytesReader without building anything, so a
 * caller can step past a value it does not want. Both filling entry points read a varint32 size
 * and then skip that many bytes, and a negative size means no payload follows. All callers share
 * one lazily created instance.
 */
package com.alibaba.obuf.android.serialization.decoder.skip;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class SkipObjectDecoder implements TypeDecoder {
    /**
     * volatile makes the double-checked lazy initialisation publish a fully constructed instance
     * to other threads.
     */
    private static volatile SkipObjectDecoder instance = null;

    public static SkipObjectDecoder getInstance() {
        if (instance == null) {
            synchronized (SkipObjectDecoder.class) {
                if (instance == null) {
                    instance = new SkipObjectDecoder();
                }
            }
        }
        return instance;
    }

    private SkipObjectDecoder() {
    }

    @Override
    public Object decode(BytesReader reader) {
        // Reads nothing and returns null, so the reader position is left unchanged.
        return null;
    }

    @Override
    public void decodeInto(BytesReader reader, FieldsFiller filler) {
        // A negative size marks a null object with no payload
        int size = reader.readVarint32();
        if (size < 0) {
            return;
        }
        reader.skip(size);
    }

    @Override
    public void decodeLazy(BytesReader reader, FieldsFiller filler) {
        // Same steps as decodeInto, and the filler goes unused in both.
        int size = reader.readVarint32();
        if (size < 0) {
            return;
        }
        reader.skip(size);
    }
}
