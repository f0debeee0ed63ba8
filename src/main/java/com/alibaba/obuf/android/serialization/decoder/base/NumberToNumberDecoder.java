/*
 * Base for optional number fields: each value is preceded by a varint tag, and a negative tag
 * marks the field as absent so the filler skips it.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public abstract class NumberToNumberDecoder implements TypeDecoder {
    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        int tag = bytesReader.readVarint32();
        if (tag < 0) {
            fieldsFiller.skip();
            return;
        }
        // With a non-negative tag, the value follows directly and the subclass decode reads it.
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
