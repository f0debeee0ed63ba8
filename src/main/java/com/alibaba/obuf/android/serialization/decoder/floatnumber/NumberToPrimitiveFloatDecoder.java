/*
 * Decodes one number into a float slot by reading a single float from the reader. The value comes
 * back autoboxed because decode returns Object. Callers share the one instance that getInstance
 * creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.floatnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveFloatDecoder extends NumberToPrimitiveNumberDecoder {
    private static volatile NumberToPrimitiveFloatDecoder instance;

    public static NumberToPrimitiveFloatDecoder getInstance() {
        if (instance == null) {
            synchronized (NumberToPrimitiveFloatDecoder.class) {
                if (instance == null) {
                    instance = new NumberToPrimitiveFloatDecoder();
                }
            }
        }
        return instance;
    }

    private NumberToPrimitiveFloatDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // No marker is read before the value, unlike the float list decoder in the same package.
        return bytesReader.readFloat();
    }
}
