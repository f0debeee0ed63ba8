/*
 * Decodes one number as a boxed Float by reading a single float from the reader, with no marker
 * before it. Callers share the one instance that getInstance creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.floatnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToFloatDecoder extends NumberToNumberDecoder {
    private static volatile NumberToFloatDecoder instance;

    public static NumberToFloatDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToFloatDecoder.class) {
                if (instance == null) {
                    instance = new NumberToFloatDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToFloatDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // decode returns Object, so the primitive float is autoboxed to a Float here.
        return bytesReader.readFloat();
    }
}
