/*
 * Base for decoders that read a tagged number that may be absent and is aimed at a primitive
 * target: a negative varint tag makes the filler skip the field.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public abstract class NumberToPrimitiveNumberDecoder implements TypeDecoder {
    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        int tag = bytesReader.readVarint32();
        if (tag < 0) {
            fieldsFiller.skip();
            return;
        }
        // The tag is non-negative, so the subclass decode reads the value that follows it.
        fieldsFiller.add(decode(bytesReader));
    }

    @Override
    public void decodeLazy(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        int tag = bytesReader.readVarint32();
        if (tag < 0) {
            fieldsFiller.skip();
            return;
        }
        fieldsFiller.add(decode(bytesReader));
    }
}
