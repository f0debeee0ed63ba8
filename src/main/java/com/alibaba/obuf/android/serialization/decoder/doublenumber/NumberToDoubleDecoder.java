/*
 * Decodes one number as a boxed Double by reading a single double from the reader, with no marker
 * before it. Callers share the one instance that getInstance creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.doublenumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToDoubleDecoder extends NumberToNumberDecoder {
    private static volatile NumberToDoubleDecoder instance;

    public static NumberToDoubleDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToDoubleDecoder.class) {
                if (instance == null) {
                    instance = new NumberToDoubleDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToDoubleDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // decode returns Object, so the primitive double is autoboxed to a Double here.
        return bytesReader.readDouble();
    }
}
