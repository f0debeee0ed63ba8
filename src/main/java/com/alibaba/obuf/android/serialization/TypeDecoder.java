/*
 * Decoder contract: decode returns a value, while decodeInto and decodeLazy pass a value, a lazy
 * wrapper or a skip to a FieldsFiller.
 */
package com.alibaba.obuf.android.serialization;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public interface TypeDecoder {
    public Object decode(BytesReader bytesReader);

    public void decodeInto(BytesReader bytesReader, FieldsFiller fieldsFiller);

    public void decodeLazy(BytesReader bytesReader, FieldsFiller fieldsFiller);
}
