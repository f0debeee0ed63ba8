/*
 * Encodes a plain object field by field: each field value is read from a NormalScheme by index and
 * passed to the field encoder at the same index.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: NormalObjectEncoder
 */
public class NormalObjectEncoder extends ObjectEncoder {

    private TypeEncoder[] fieldEncoders;
    private NormalScheme scheme;

    /**
     * Must run before encodeValue; fieldEncoders[i] must match the scheme's field i, and only
     * fieldEncoders.length fields are read.
     */
    public void initialize(TypeEncoder[] fieldEncoders, NormalScheme scheme) {
        this.fieldEncoders = fieldEncoders;
        this.scheme = scheme;
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        // Fields go from the highest index down to 0, matching the back-to-front order the
        // collection encoders use.
        for (int i = fieldEncoders.length - 1; i >= 0; --i) {
            fieldEncoders[i].encode(scheme.getFieldValue(object, i), writer);
        }
    }
}
