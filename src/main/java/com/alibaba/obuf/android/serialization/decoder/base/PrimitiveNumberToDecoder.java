/*
 * Base for primitive number fields that carry no tag: the value is always present and is decoded
 * at once in both fill modes.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public abstract class PrimitiveNumberToDecoder implements TypeDecoder {
    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        // No tag is read, so skip is never called.
        fieldsFiller.add(decode(bytesReader));
    }

    @Override
    public void decodeLazy(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        fieldsFiller.add(decode(bytesReader));
    }
}
