/*
 * Consumes a primitive number that cannot be decoded into the target field. decodeInto and
 * decodeLazy both read one varint64, discard it, and then call filler.skip(). decode reads nothing
 * and returns null.
 */
package com.alibaba.obuf.android.serialization.decoder.incompatible;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class IncompatiblePrimitiveNumberToDecoder implements TypeDecoder {
    private static volatile IncompatiblePrimitiveNumberToDecoder instance;

    public static IncompatiblePrimitiveNumberToDecoder getInstance() {
        if (instance == null) {
            synchronized (IncompatiblePrimitiveNumberToDecoder.class) {
                if (instance == null) {
                    instance = new IncompatiblePrimitiveNumberToDecoder();
                }
            }
        }
        return instance;
    }

    private IncompatiblePrimitiveNumberToDecoder() {

    }

    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller filler) {
        // The value is read only to move the reader past it; the result is discarded so the next
        // field starts at the right byte.
        bytesReader.readVarint64();
        filler.skip();
    }

    @Override
    public void decodeLazy(BytesReader bytesReader, FieldsFiller filler) {
        bytesReader.readVarint64();
        filler.skip();
    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return null;
    }
}
