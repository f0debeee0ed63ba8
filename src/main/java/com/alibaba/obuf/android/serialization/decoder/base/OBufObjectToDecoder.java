/*
 * Base for object decoders whose subclasses receive their per-field decoders together with a
 * Scheme through setFieldDecoders.
 */
package com.alibaba.obuf.android.serialization.decoder.base;

import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;

public abstract class OBufObjectToDecoder extends ObjectToDecoder {
    public abstract void setFieldDecoders(TypeDecoder[] fieldDecoders, Scheme scheme);
}
