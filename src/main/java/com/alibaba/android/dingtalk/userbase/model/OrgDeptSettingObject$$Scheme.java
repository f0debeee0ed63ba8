/*
 * Maps the four boolean flags of OrgDeptSettingObject to numbered slots 0–3 for the obuf
 * serializer. createFieldHolders names and types each slot, prepareEncoder and prepareDecoder give
 * one codec per slot, and setFieldValue and getFieldValue move values in and out by that same
 * number. The slot number is the shared contract: a field's index must agree in the holder array,
 * both codec arrays and both switch statements, or a value would land in the wrong field.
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

/**
 * Holds no state of its own; each method works on the target passed in or builds new arrays on
 * each call.
 */
public class OrgDeptSettingObject$$Scheme extends NormalScheme
{

    public OrgDeptSettingObject$$Scheme(){

    }

    // Creates a new, empty instance of the described type.
    @Override
    public Object createInstance()
    {
        return new OrgDeptSettingObject();
    }

    // Returns the name of the described type.
    @Override
    public String getTypeName()
    {
        return OrgDeptSettingObject.class.getName();
    }

    // Sets the field with the given index.
    @Override
    public void setFieldValue(Object target, int index, Object value)
    {
        // Values arrive boxed and are unboxed with booleanValue(), so a null value throws
        // NullPointerException and a non-Boolean throws ClassCastException; indexes outside 0–3
        // fall to default and are ignored.
        switch (index)
        {
        case 0:
            ((OrgDeptSettingObject)target).autoAddInGroup = ((Boolean)value).booleanValue();
            break;
        case 1:
            ((OrgDeptSettingObject)target).groupCreated = ((Boolean)value).booleanValue();
            break;
        case 2:
            ((OrgDeptSettingObject)target).includeSubDeptInGroup = ((Boolean)value).booleanValue();
            break;
        case 3:
            ((OrgDeptSettingObject)target).isCcpParentDept = ((Boolean)value).booleanValue();
            break;
        default:
            break;
        }
    }

    // Reads the field with the given index.
    @Override
    public Object getFieldValue(Object target, int index)
    {
        // Boxes with Boolean.valueOf; an index outside 0–3 yields null rather than an exception.
        switch (index)
        {
        case 0:
            return Boolean.valueOf(((OrgDeptSettingObject)target).autoAddInGroup);
        case 1:
            return Boolean.valueOf(((OrgDeptSettingObject)target).groupCreated);
        case 2:
            return Boolean.valueOf(((OrgDeptSettingObject)target).includeSubDeptInGroup);
        case 3:
            return Boolean.valueOf(((OrgDeptSettingObject)target).isCcpParentDept);
        default:
            return null;
        }
    }

    @Override
    public byte[] serialize()
    {
        // Hands this scheme object, not an OrgDeptSettingObject, to SchemeUtils.toBytes.
        return SchemeUtils.toBytes(this);
    }

    // Describes the serialized fields.
    @Override
    public FieldHolder[] createFieldHolders()
    {
        // The length 4 must equal the number of switch cases and the length of both codec arrays.
        FieldHolder fieldHolders[] = new FieldHolder[4];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "autoAddInGroup";
        // getBytes() uses the platform default charset; the names are plain ASCII, so for example
        // "autoAddInGroup" gives 14 bytes, one per character.
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Boolean.TYPE is the primitive boolean class, which matches the primitive field rather
        // than java.lang.Boolean.
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[0] = fieldHolder;
        FieldHolder fieldHolder1 = new FieldHolder();
        fieldHolder1.index = 1;
        fieldHolder1.name = "groupCreated";
        fieldHolder1.nameBytes = fieldHolder1.name.getBytes();
        fieldHolder1.type = Boolean.TYPE;
        fieldHolders[1] = fieldHolder1;
        FieldHolder fieldHolder2 = new FieldHolder();
        fieldHolder2.index = 2;
        fieldHolder2.name = "includeSubDeptInGroup";
        fieldHolder2.nameBytes = fieldHolder2.name.getBytes();
        fieldHolder2.type = Boolean.TYPE;
        fieldHolders[2] = fieldHolder2;
        FieldHolder fieldHolder3 = new FieldHolder();
        fieldHolder3.index = 3;
        fieldHolder3.name = "isCcpParentDept";
        fieldHolder3.nameBytes = fieldHolder3.name.getBytes();
        fieldHolder3.type = Boolean.TYPE;
        fieldHolders[3] = fieldHolder3;
        return fieldHolders;
    }

    // Supplies the per-field encoders.
    @Override
    public void prepareEncoder(TypeEncoder encoder)
    {
        TypeEncoder encoders[] = new TypeEncoder[4];
        // Encoder slot N serves field index N; all four slots take
        // PrimitiveBooleanEncoder.getInstance().
        encoders[0] = PrimitiveBooleanEncoder.getInstance();
        encoders[1] = PrimitiveBooleanEncoder.getInstance();
        encoders[2] = PrimitiveBooleanEncoder.getInstance();
        encoders[3] = PrimitiveBooleanEncoder.getInstance();
        ((NormalObjectEncoder)encoder).initialize(encoders, this);
    }

    // Supplies the per-field decoders.
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean decoderFlag)
    {
        TypeDecoder decoders[] = new TypeDecoder[4];
        // Decoder slot N must pair with encoder slot N, so a flag written for field 2 is read back
        // into field 2.
        decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
    }
}
