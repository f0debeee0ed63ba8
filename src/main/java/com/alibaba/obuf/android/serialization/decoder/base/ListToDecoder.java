/*
 * Base for list decoders: reads a varint element count, checks its bounds, then lets the subclass
 * read that many elements.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.exceptions.OBufParseException;

public abstract class ListToDecoder extends ObjectToDecoder {
    @Override
    public Object decode(BytesReader bytesReader) {
        int size = bytesReader.readVarint32();
        // The count must be non-negative and below the reader length; for example, a length of 4
        // with a count of 4 throws.
        if (size < 0 || size >= bytesReader.getLength()) {
            throw new OBufParseException("list size is not valid.");
        }
        return decodeElements(bytesReader, size);
    }

    protected abstract Object decodeElements(BytesReader bytesReader, int size);
}
