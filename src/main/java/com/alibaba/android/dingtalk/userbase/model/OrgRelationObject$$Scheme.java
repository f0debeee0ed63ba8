/*
 * Serializes OrgRelationObject through three boolean fields, indexed 0 to 2 in alphabetical order:
 * isCustomerContact, isInExternalContact and isReverseExternalContact. getFieldValue,
 * setFieldValue, createFieldHolders and the two coder arrays must agree slot for slot, so adding a
 * field means editing all five. Every slot pairs PrimitiveBooleanEncoder for writing with
 * PrimitiveNumberToPrimitiveBooleanDecoder for reading, matching the Boolean.TYPE holders and the
 * Boolean unboxing in setFieldValue.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class OrgRelationObject$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        // The type name is the binary class name, so it changes with any rename or package move.
        return OrgRelationObject.class.getName();
    }

    @Override
    public Object createInstance() {
        // All three flags start false on the new instance.
        return new OrgRelationObject();
    }

    @Override
    public Object getFieldValue(Object target, int index) {
        // Each flag is returned boxed as a Boolean. Indices other than 0, 1 and 2 return null.
        switch (index) {
            case 0:
                return ((OrgRelationObject) target).isCustomerContact;
            case 1:
                return ((OrgRelationObject) target).isInExternalContact;
            case 2:
                return ((OrgRelationObject) target).isReverseExternalContact;
            default:
                return null;
        }
    }

    @Override
    public void setFieldValue(Object target, int index, Object value) {
        // A null value throws NullPointerException during unboxing, and a value that is not a
        // Boolean throws ClassCastException. Out-of-range indices are ignored.
        switch (index) {
            case 0:
                ((OrgRelationObject) target).isCustomerContact = ((Boolean) value).booleanValue();
                return;
            case 1:
                ((OrgRelationObject) target).isInExternalContact = ((Boolean) value).booleanValue();
                return;
            case 2:
                ((OrgRelationObject) target).isReverseExternalContact = ((Boolean) value).booleanValue();
                return;
            default:
                return;
        }
    }

    /**
     * The array length of 3 must equal the number of cases in getFieldValue and setFieldValue.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        FieldHolder[] result = new FieldHolder[3];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.type = Boolean.TYPE;
        fieldHolder.index = 0;
        fieldHolder.name = "isCustomerContact";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[0] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Boolean.TYPE;
        fieldHolder.index = 1;
        fieldHolder.name = "isInExternalContact";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[1] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Boolean.TYPE;
        fieldHolder.index = 2;
        fieldHolder.name = "isReverseExternalContact";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[2] = fieldHolder;
        return result;
    }

    /**
     * There are three encoder slots, one per index. The cast throws ClassCastException for any
     * encoder that is not a NormalObjectEncoder.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder) encoder).initialize(new TypeEncoder[]{PrimitiveBooleanEncoder.getInstance(), PrimitiveBooleanEncoder.getInstance(), PrimitiveBooleanEncoder.getInstance()}, this);
    }

    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * useLazyDecoder is ignored because every field is a primitive boolean. The cast requires an
     * OBufObjectToDecoder.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean useLazyDecoder) {
        ((OBufObjectToDecoder) decoder).setFieldDecoders(new TypeDecoder[]{PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(), PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(), PrimitiveNumberToPrimitiveBooleanDecoder.getInstance()}, this);
    }
}
