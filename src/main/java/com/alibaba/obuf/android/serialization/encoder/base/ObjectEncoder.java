/*
 * Base class for encoders that frame each value with a varint32 size, or with -1 for null, which
 * SkipObjectDecoder reads back as its negative-size case. Subclasses supply only encodeValue.
 */
package com.alibaba.obuf.android.serialization.encoder.base;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public abstract class ObjectEncoder implements TypeEncoder {
    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        if (object == null) {
            writer.writeVarint32(-1);
        } else {
            // The writer fills backwards, so the size prefix is written after the value
            int start = writer.getCount();
            encodeValue(object, writer);
            int end = writer.getCount();
            // getCount grows as bytes go in, so the difference is the value's byte length. For
            // example, a count of 20 before and 28 after writes a prefix of 8.
            writer.writeVarint32(end - start);
        }
    }

    /**
     * Must write only the value's own bytes, because encode adds the size prefix or null marker.
     */
    public abstract void encodeValue(Object value, ReverseBytesWriter writer);
}
