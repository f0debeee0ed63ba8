/*
 * Decodes one number into a double slot by reading a single double from the reader. The value
 * comes back autoboxed because decode returns Object. Callers share the one instance that
 * getInstance creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.doublenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveDoubleDecoder extends NumberToPrimitiveNumberDecoder {
    private static volatile NumberToPrimitiveDoubleDecoder instance;

    public static NumberToPrimitiveDoubleDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveDoubleDecoder.class) {
                if (instance == null) {
                    instance = new NumberToPrimitiveDoubleDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToPrimitiveDoubleDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // No marker is read before the value, unlike the list decoder in the same package.
        return bytesReader.readDouble();
    }
}
