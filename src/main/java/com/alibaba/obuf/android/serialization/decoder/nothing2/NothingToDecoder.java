/*
 * Decoder that reads nothing: it reports each field as skipped to the filler and decodes to null,
 * and it is used through one lazily created shared instance.
 */
package com.alibaba.obuf.android.serialization.decoder.nothing2;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class NothingToDecoder implements TypeDecoder {

    /**
     * The field is volatile so that the double-checked getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile NothingToDecoder instance = null;

    public static NothingToDecoder getInstance() {
        if (instance == null) {
            synchronized (NothingToDecoder.class) {
                if (instance == null) {
                    instance = new NothingToDecoder();
                }
            }
        }
        return instance;
    }

    private NothingToDecoder() {
    }

    @Override
    public void decodeInto(BytesReader in, FieldsFiller filler) {
        filler.skip();
    }

    @Override
    public void decodeLazy(BytesReader in, FieldsFiller filler) {
        filler.skip();

    }

    @Override
    public Object decode(BytesReader in) {
        // Nothing is consumed from the reader here.
        return null;
    }

}
