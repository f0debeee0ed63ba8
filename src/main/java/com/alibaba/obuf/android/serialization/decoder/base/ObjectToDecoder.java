/*
 * Base for length-prefixed values: a varint size precedes the payload, a negative size marks the
 * value as absent, and the payload is decoded from a slice of that size.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.LazyObject;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public abstract class ObjectToDecoder implements TypeDecoder {
    @Override
    public void decodeInto(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        int size = bytesReader.readVarint32();
        if (size < 0) {
            fieldsFiller.skip();
            return;
        }
        // The slice limits decode to this value's own bytes; it is released once the filler holds
        // the result.
        BytesReader subBytesReader = bytesReader.slice(size);
        fieldsFiller.add(decode(subBytesReader));
        subBytesReader.release();
    }

    @Override
    public void decodeLazy(BytesReader bytesReader, FieldsFiller fieldsFiller) {
        int size = bytesReader.readVarint32();
        if (size < 0) {
            fieldsFiller.skip();
            return;
        }
        BytesReader subBytesReader = bytesReader.slice(size);
        // The slice is not released here because the LazyObject now owns it and releases it on
        // decode or release.
        fieldsFiller.add(new LazyObject(this, subBytesReader));
    }
}
