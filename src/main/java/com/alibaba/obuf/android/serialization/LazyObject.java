/*
 * Holds a decoder and its byte slice so that decoding can wait until decode is first called.
 */
package com.alibaba.obuf.android.serialization;

import com.alibaba.obuf.android.bytes.BytesReader;

public class LazyObject {
    private TypeDecoder  decoder;
    private BytesReader bytesReader;

    public LazyObject(TypeDecoder decoder, BytesReader bytesReader) {
        this.decoder = decoder;
        this.bytesReader = bytesReader;
    }

    public Object decode() {
        Object obj = this.decoder.decode(bytesReader);
        // Both fields are nulled afterwards, so a second decode or release throws
        // NullPointerException.
        release();
        return obj;
    }

    public void release() {
        this.bytesReader.release();
        this.decoder = null;
        this.bytesReader = null;
    }
}
