/*
 * Encoder contract: writes an object into a ReverseBytesWriter.
 */
package com.alibaba.obuf.android.serialization;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;

public interface TypeEncoder {
    public void encode(Object obj, ReverseBytesWriter writer);
}
