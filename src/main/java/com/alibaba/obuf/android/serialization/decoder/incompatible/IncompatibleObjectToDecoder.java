/*
 * Consumes an object value that cannot be decoded into the target field and produces nothing from
 * it. decodeInto and decodeLazy behave identically: each reads a varint header, skips that many
 * bytes when the header is non-negative, and always ends by calling filler.skip().
 */
package com.alibaba.obuf.android.serialization.decoder.incompatible;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class IncompatibleObjectToDecoder implements TypeDecoder {
    private static volatile IncompatibleObjectToDecoder instance;

    public static IncompatibleObjectToDecoder getInstance() {
        if (instance == null) {
            synchronized (IncompatibleObjectToDecoder.class) {
                if (instance == null) {
                    instance = new IncompatibleObjectToDecoder();
                }
            }
        }
        return instance;
    }

    private IncompatibleObjectToDecoder() {

    }

    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller filler) {
        // The header is a byte count. For example, a header of 5 makes the reader skip the next 5
        // bytes.
        int header = bytesReader.readVarint32();
        // A negative header means there is no body to skip, so only the filler is advanced.
        if (header < 0) {
            filler.skip();
            return;
        }
        bytesReader.skip(header);
        filler.skip();
    }

    @Override
    public void decodeLazy(BytesReader bytesReader, FieldsFiller filler) {
        int header = bytesReader.readVarint32();
        if (header < 0) {
            filler.skip();
            return;
        }
        bytesReader.skip(header);
        filler.skip();
    }

    /**
     * decode reads nothing from the reader and always returns null.
     */
    @Override
    public Object decode(BytesReader bytesReader) {
        return null;
    }
}
