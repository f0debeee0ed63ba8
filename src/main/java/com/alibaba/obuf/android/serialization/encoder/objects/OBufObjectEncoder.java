/*
 * Encodes an OBufObject from its getValues() array, one field encoder per slot. Anything that is
 * not an OBufObject, including null, is written as a single varint -1. A LazyObject slot is
 * decoded before encoding and the decoded value is stored back into that array.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.obufobject.OBufObject;
import com.alibaba.obuf.android.serialization.LazyObject;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

/**
 * @Filename: OBufObjectEncoder
 */
public class OBufObjectEncoder extends ObjectEncoder {

    private TypeEncoder[] fieldEncoders;

    /**
     * Must be set before encoding; fieldEncoders[i] encodes slot i, so it needs at least as many
     * entries as the values array.
     */
    public void setFieldEncoders(TypeEncoder[] fieldEncoders) {
        this.fieldEncoders = fieldEncoders;
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        OBufObject obufObject = (OBufObject) object;
        Object[] fieldValues = obufObject.getValues();

        encodeFields(fieldValues, writer);
    }

    @Override
    public void encode(Object object, ReverseBytesWriter writer) {
        // instanceof is false for null, so a null field value takes the -1 branch.
        if (object instanceof OBufObject) {
            super.encode(object, writer);
        } else {
            writer.writeVarint32(-1);   // null
        }
    }

    private void encodeFields(Object[] fieldValues, ReverseBytesWriter writer) {
        for (int i = fieldValues.length - 1; i >= 0; --i) {
            Object object = fieldValues[i];
            if (object instanceof LazyObject) {
                // Decoding replaces the LazyObject in the array, so the field encoder gets the
                // real value and later readers of the same array see it already decoded.
                object = ((LazyObject) object).decode();
                fieldValues[i] = object;
            }

            fieldEncoders[i].encode(object, writer);
        }
    }
}
