/*
 * Reads, writes and creates OrgPositionObject instances for the obuf serialization layer by direct
 * field access rather than reflection. createInstance supplies an empty object, getFieldValue and
 * setFieldValue reach one of the six public fields by integer index, and createFieldHolders gives
 * each index a name and type. prepareEncoder and prepareDecoder hand one coder per index, together
 * with this scheme, to the encoder or decoder they are given, which must be a NormalObjectEncoder
 * or an OBufObjectToDecoder because both methods cast it.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Field access for OrgPositionObject by index. Index i must mean the same field in getFieldValue,
 * setFieldValue, createFieldHolders, prepareEncoder and prepareDecoder. Indices follow the
 * alphabetical order of the field names, so a new field shifts every later index in all five
 * places.
 */
public class OrgPositionObject$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        // getName gives the binary name, here
        // com.alibaba.android.dingtalk.userbase.model.OrgPositionObject, so renaming or moving the
        // class changes this string.
        return OrgPositionObject.class.getName();
    }

    @Override
    public Object createInstance() {
        // The new object starts with deptId and orgId at 0, isMain false and the three strings
        // null until setFieldValue fills them.
        return new OrgPositionObject();
    }

    @Override
    public Object getFieldValue(Object target, int index) {
        // Primitive fields come back autoboxed: deptId and orgId as Long and isMain as Boolean. An
        // index outside 0 to 5 yields null rather than throwing, while a target that is not an
        // OrgPositionObject throws ClassCastException.
        switch (index) {
            case 0:
                return ((OrgPositionObject) target).deptId;
            case 1:
                return ((OrgPositionObject) target).isMain;
            case 2:
                return ((OrgPositionObject) target).orgId;
            case 3:
                return ((OrgPositionObject) target).staffId;
            case 4:
                return ((OrgPositionObject) target).title;
            case 5:
                return ((OrgPositionObject) target).workStation;
            default:
                return null;
        }
    }

    @Override
    public void setFieldValue(Object target, int index, Object value) {
        // The numeric and boolean cases unbox, so a null value throws NullPointerException, and an
        // Integer passed for index 0 throws ClassCastException. The string cases accept null.
        // Unknown indices are ignored.
        switch (index) {
            case 0:
                ((OrgPositionObject) target).deptId = ((Long) value).longValue();
                return;
            case 1:
                ((OrgPositionObject) target).isMain = ((Boolean) value).booleanValue();
                return;
            case 2:
                ((OrgPositionObject) target).orgId = ((Long) value).longValue();
                return;
            case 3:
                ((OrgPositionObject) target).staffId = (String) value;
                return;
            case 4:
                ((OrgPositionObject) target).title = (String) value;
                return;
            case 5:
                ((OrgPositionObject) target).workStation = (String) value;
                return;
            default:
                return;
        }
    }

    /**
     * Each type must match the cast in setFieldValue: Long.TYPE goes with the Long cast and
     * String.class with the String cast. The names are ASCII, so getBytes gives the same bytes
     * under any default charset.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // The length of 6 equals the number of switch cases, and entry i must carry index i.
        FieldHolder[] result = new FieldHolder[6];
        // Each field gets its own FieldHolder, so no two entries share an object even though the
        // variable is reused.
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.type = Long.TYPE;
        fieldHolder.index = 0;
        fieldHolder.name = "deptId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[0] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Boolean.TYPE;
        fieldHolder.index = 1;
        fieldHolder.name = "isMain";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[1] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = Long.TYPE;
        fieldHolder.index = 2;
        fieldHolder.name = "orgId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[2] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 3;
        fieldHolder.name = "staffId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[3] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 4;
        fieldHolder.name = "title";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[4] = fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.type = String.class;
        fieldHolder.index = 5;
        fieldHolder.name = "workStation";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[5] = fieldHolder;
        return result;
    }

    /**
     * Slot order is deptId, isMain, orgId, then the three strings. The long slots use
     * PrimitiveLongEncoder to match the Long.TYPE holders at 0 and 2. The cast throws
     * ClassCastException if any other kind of TypeEncoder is passed.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder) encoder).initialize(new TypeEncoder[]{PrimitiveLongEncoder.getInstance(), PrimitiveBooleanEncoder.getInstance(), PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), StringEncoder.getInstance(), StringEncoder.getInstance()}, this);
    }

    /**
     * Passes this scheme to SchemeUtils and returns its result unchanged. The scheme has no
     * instance fields of its own.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * This mirrors prepareEncoder slot for slot. The numeric decoders produce the primitive that
     * setFieldValue unboxes. useLazyDecoder has no effect because no field is a nested object.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean useLazyDecoder) {
        ((OBufObjectToDecoder) decoder).setFieldDecoders(new TypeDecoder[]{PrimitiveNumberToPrimitiveLongDecoder.getInstance(), PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(), PrimitiveNumberToPrimitiveLongDecoder.getInstance(), RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance()}, this);
    }
}
