/*
 * Serializes OrgUnionObject by direct field access. createInstance gives an empty object,
 * getFieldValue and setFieldValue read and write the field chosen by index, and createFieldHolders
 * describes each index by name and type. prepareEncoder and prepareDecoder attach a long, boolean,
 * integer or string coder to each index, chosen to match the holder type at the same index. No
 * field is a nested object, so no other scheme is looked up.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Field access for the nine fields of OrgUnionObject, indexed in the alphabetical order of their
 * names. Every index must mean the same field in getFieldValue, setFieldValue, createFieldHolders and both
 * coder arrays. Adding a field renumbers every field after it in all of those places.
 */
public class OrgUnionObject$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        // Gives the binary class name, com.alibaba.android.dingtalk.userbase.model.OrgUnionObject,
        // which changes if the class is renamed or moved.
        return OrgUnionObject.class.getName();
    }

    @Override
    public Object createInstance() {
        // On the new object, deptId, orgId, unionOrgId and unionType start at 0, hasSubDept is
        // false and the four strings are null.
        return new OrgUnionObject();
    }

    @Override
    public Object getFieldValue(Object target, int index) {
        // Primitives are boxed on return: index 0 gives a Long, 2 a Boolean and 8 an Integer. Any
        // index outside 0 to 8, including negative ones, returns null.
        switch (index) {
            case 0:
                return ((OrgUnionObject) target).deptId;
            case 1:
                return ((OrgUnionObject) target).deptName;
            case 2:
                return ((OrgUnionObject) target).hasSubDept;
            case 3:
                return ((OrgUnionObject) target).orgId;
            case 4:
                return ((OrgUnionObject) target).orgName;
            case 5:
                return ((OrgUnionObject) target).qrCodeUrl;
            case 6:
                return ((OrgUnionObject) target).unionOrgId;
            case 7:
                return ((OrgUnionObject) target).unionOrgName;
            case 8:
                return ((OrgUnionObject) target).unionType;
            default:
                return null;
        }
    }

    @Override
    public void setFieldValue(Object target, int index, Object value) {
        // Casts must match the boxed type exactly. A Long passed for unionType at index 8 throws
        // ClassCastException even when its value fits in an int. A null at any of indices 0, 2, 3,
        // 6 or 8 throws NullPointerException on unboxing. The string indices accept null, and
        // unknown indices do nothing.
        switch (index) {
            case 0:
                ((OrgUnionObject) target).deptId = ((Long) value).longValue();
                return;
            case 1:
                ((OrgUnionObject) target).deptName = (String) value;
                return;
            case 2:
                ((OrgUnionObject) target).hasSubDept = ((Boolean) value).booleanValue();
                return;
            case 3:
                ((OrgUnionObject) target).orgId = ((Long) value).longValue();
                return;
            case 4:
                ((OrgUnionObject) target).orgName = (String) value;
                return;
            case 5:
                ((OrgUnionObject) target).qrCodeUrl = (String) value;
                return;
            // unionOrgId is a third long field, separate from orgId at index 3. Swapping the two
            // indices in only some places would exchange their values without any error, because
            // both have the same type.
            case 6:
                ((OrgUnionObject) target).unionOrgId = ((Long) value).longValue();
                return;
            case 7:
                ((OrgUnionObject) target).unionOrgName = (String) value;
                return;
            case 8:
                ((OrgUnionObject) target).unionType = ((Integer) value).intValue();
                return;
            default:
                return;
        }
    }

    /**
     * Field types must match the casts in setFieldValue: Long.TYPE at 0, 3 and 6, Boolean.TYPE at 2,
     * Integer.TYPE at 8 and String.class at the rest. The array length of 9 must equal the number
     * of cases.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // There are nine holders, one per switch case, and holder i is stored at result[i] with
        // index i.
        FieldHolder[] result = new FieldHolder[9];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.type = Long.TYPE;
        fieldHolder.index = 0;
        fieldHolder.name = "deptId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[0] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 1;
        fieldHolder.name = "deptName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[1] = fieldHolder;
        fieldHolder = new FieldHolder();
        // hasSubDept is the only boolean field, and slot 2 of the decoder array uses
        // PrimitiveNumberToPrimitiveBooleanDecoder for it.
        fieldHolder.type = Boolean.TYPE;
        fieldHolder.index = 2;
        fieldHolder.name = "hasSubDept";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[2] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Long.TYPE;
        fieldHolder.index = 3;
        fieldHolder.name = "orgId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[3] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 4;
        fieldHolder.name = "orgName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[4] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 5;
        fieldHolder.name = "qrCodeUrl";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[5] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Long.TYPE;
        fieldHolder.index = 6;
        fieldHolder.name = "unionOrgId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[6] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 7;
        fieldHolder.name = "unionOrgName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[7] = fieldHolder;
        fieldHolder = new FieldHolder();
        // Integer.TYPE here pairs with PrimitiveIntegerEncoder and
        // PrimitiveNumberToPrimitiveIntegerDecoder in slot 8 of the coder arrays.
        fieldHolder.type = Integer.TYPE;
        fieldHolder.index = 8;
        fieldHolder.name = "unionType";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[8] = fieldHolder;
        return result;
    }

    /**
     * The slots run long, string, boolean, long, string, string, long, string, int. For example,
     * slot 6 holds PrimitiveLongEncoder for unionOrgId, matching the Long.TYPE holder at index 6.
     * The cast throws ClassCastException for any encoder that is not a NormalObjectEncoder.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder) encoder).initialize(new TypeEncoder[]{PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), PrimitiveBooleanEncoder.getInstance(), PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), StringEncoder.getInstance(), PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), PrimitiveIntegerEncoder.getInstance()}, this);
    }

    /**
     * Passes this scheme to SchemeUtils and returns its bytes unchanged. The scheme holds no
     * instance state of its own.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * These use the same slots as prepareEncoder. The numeric decoders turn the encoded number
     * into the primitive that setFieldValue expects. useLazyDecoder is unused because no field is
     * nested.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean useLazyDecoder) {
        ((OBufObjectToDecoder) decoder).setFieldDecoders(new TypeDecoder[]{PrimitiveNumberToPrimitiveLongDecoder.getInstance(), RawToStringDecoder.getInstance(), PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(), PrimitiveNumberToPrimitiveLongDecoder.getInstance(), RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance(), PrimitiveNumberToPrimitiveLongDecoder.getInstance(), RawToStringDecoder.getInstance(), PrimitiveNumberToPrimitiveIntegerDecoder.getInstance()}, this);
    }
}
