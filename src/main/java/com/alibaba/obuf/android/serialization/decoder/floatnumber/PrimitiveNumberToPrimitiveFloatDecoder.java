/*
 * Decodes one primitive number into a float by reading a single float from the reader, with no
 * marker before it. The result is returned autoboxed as Object, and callers share the one instance
 * that getInstance creates on first use.
 */
package com.alibaba.obuf.android.serialization.decoder.floatnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveFloatDecoder extends PrimitiveNumberToDecoder {
    private static volatile PrimitiveNumberToPrimitiveFloatDecoder instance;

    public static PrimitiveNumberToPrimitiveFloatDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveFloatDecoder.class) {
                if (instance == null) {
                    instance = new PrimitiveNumberToPrimitiveFloatDecoder();
                }
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveFloatDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        return bytesReader.readFloat();
    }
}
