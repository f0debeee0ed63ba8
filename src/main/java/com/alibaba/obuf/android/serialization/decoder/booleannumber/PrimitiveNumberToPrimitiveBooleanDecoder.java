/*
 * Singleton decoder for an untagged boolean that is always present, read straight from the current
 * position.
 */
package com.alibaba.obuf.android.serialization.decoder.booleannumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveBooleanDecoder extends PrimitiveNumberToDecoder {
    /**
     * Created lazily, once; volatile together with the class lock makes getInstance return a
     * single, fully built object.
     */
    private static volatile PrimitiveNumberToPrimitiveBooleanDecoder instance;

    public static PrimitiveNumberToPrimitiveBooleanDecoder getInstance() {
        if (instance == null) {
            synchronized (PrimitiveNumberToPrimitiveBooleanDecoder.class) {
                if (instance == null) instance = new PrimitiveNumberToPrimitiveBooleanDecoder();
            }
        }
        return instance;
    }

    private PrimitiveNumberToPrimitiveBooleanDecoder() {

    }

    @Override
    public Object decode(BytesReader bytesReader) {
        // No tag precedes this value, unlike in the tagged boolean decoders.
        return bytesReader.readBoolean();
    }
}
