/*
 * Decodes one primitive number into a double by reading a single double from the reader, with no
 * marker before it. The result is returned autoboxed as Object, and callers share the one instance
 * that getInstance creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.doublenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveDoubleDecoder extends PrimitiveNumberToDecoder {
    private static volatile PrimitiveNumberToPrimitiveDoubleDecoder instance;

    public static PrimitiveNumberToPrimitiveDoubleDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveDoubleDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberToPrimitiveDoubleDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveDoubleDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readDouble();
    }
}
