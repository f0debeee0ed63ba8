/*
 * Describes OrgEmpPermissionObject to the obuf serializer as four numbered slots: two booleans, an
 * int and a list of OrgNodeItemObject. createFieldHolders declares each slot's name and type,
 * prepareEncoder and prepareDecoder fill matching codec arrays, and setFieldValue and
 * getFieldValue read and write the target by slot. The list slot hands element work to the scheme
 * for OrgNodeItemObject, obtained through NormalScheme.getScheme, so nested items use that
 * scheme's own codecs. Indexes 0–3 must line up across the holders, both codec arrays and both
 * switches.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class OrgEmpPermissionObject$$Scheme extends NormalScheme
{

    public OrgEmpPermissionObject$$Scheme(){

    }

    // Creates a new, empty instance of the described type.
    @Override
    public Object createInstance()
    {
        return new OrgEmpPermissionObject();
    }

    // Returns the name of the described type.
    @Override
    public String getTypeName()
    {
        return OrgEmpPermissionObject.class.getName();
    }

    // Sets the field with the given index.
    @Override
    public void setFieldValue(Object target, int index, Object value)
    {
        // Slots 0–2 are unboxed, so a null value there throws NullPointerException. Slot 3 is
        // stored through a raw List cast, so element types are not checked here and null is stored
        // as null. Unknown indexes are ignored.
        switch (index)
        {
        case 0:
            ((OrgEmpPermissionObject)target).canEdit = ((Boolean)value).booleanValue();
            break;
        case 1:
            ((OrgEmpPermissionObject)target).open = ((Boolean)value).booleanValue();
            break;
        case 2:
            ((OrgEmpPermissionObject)target).permissionType = ((Integer)value).intValue();
            break;
        case 3:
            ((OrgEmpPermissionObject)target).permits = (List)value;
            break;
        default:
            break;
        }
    }

    // Reads the field with the given index.
    @Override
    public Object getFieldValue(Object target, int index)
    {
        // Slot 3 returns the target's own list reference, so changes made through it show in the
        // target; unknown indexes give null.
        switch (index)
        {
        case 0:
            return Boolean.valueOf(((OrgEmpPermissionObject)target).canEdit);
        case 1:
            return Boolean.valueOf(((OrgEmpPermissionObject)target).open);
        case 2:
            return Integer.valueOf(((OrgEmpPermissionObject)target).permissionType);
        case 3:
            return ((OrgEmpPermissionObject)target).permits;
        default:
            return null;
        }
    }

    @Override
    public byte[] serialize()
    {
        return SchemeUtils.toBytes(this);
    }

    // Describes the serialized fields.
    @Override
    public FieldHolder[] createFieldHolders()
    {
        FieldHolder fieldHolders[] = new FieldHolder[4];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "canEdit";
        // getBytes() uses the platform default charset; these ASCII names give one byte per
        // character.
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[0] = fieldHolder;
        FieldHolder fieldHolder1 = new FieldHolder();
        fieldHolder1.index = 1;
        fieldHolder1.name = "open";
        fieldHolder1.nameBytes = fieldHolder1.name.getBytes();
        fieldHolder1.type = Boolean.TYPE;
        fieldHolders[1] = fieldHolder1;
        FieldHolder fieldHolder2 = new FieldHolder();
        fieldHolder2.index = 2;
        fieldHolder2.name = "permissionType";
        fieldHolder2.nameBytes = fieldHolder2.name.getBytes();
        // Integer.TYPE is the primitive int class, matching permissionType and the integer codecs
        // in slot 2.
        fieldHolder2.type = Integer.TYPE;
        fieldHolders[2] = fieldHolder2;
        FieldHolder fieldHolder3 = new FieldHolder();
        fieldHolder3.index = 3;
        fieldHolder3.name = "permits";
        fieldHolder3.nameBytes = fieldHolder3.name.getBytes();
        // A Class object cannot carry a generic element type, so the list slot's type is built as
        // a parameterized List<OrgNodeItemObject> from one type argument.
        Type typeArguments[] = new Type[1];
        typeArguments[0] = OrgNodeItemObject.class;
        fieldHolder3.type = new CustomParameterizedType(List.class, typeArguments, null);
        fieldHolders[3] = fieldHolder3;
        return fieldHolders;
    }

    // Supplies the per-field encoders; the list field uses the item scheme's encoder.
    @Override
    public void prepareEncoder(TypeEncoder encoder)
    {
        TypeEncoder encoders[] = new TypeEncoder[4];
        encoders[0] = PrimitiveBooleanEncoder.getInstance();
        encoders[1] = PrimitiveBooleanEncoder.getInstance();
        encoders[2] = PrimitiveIntegerEncoder.getInstance();
        // getScheme receives a Builder able to create OrgNodeItemObject$$Scheme, and the list
        // encoder wraps that item scheme's encoder.
        encoders[3] = ListEncoder.getOrCreate(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder() {

            @Override
            public Scheme build()
            {
                return new OrgNodeItemObject$$Scheme();
            }

        }).getEncoder());
        ((NormalObjectEncoder)encoder).initialize(encoders, this);
    }

    // Supplies the per-field decoders; the list field uses the item scheme's decoder.
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean decoderFlag)
    {
        TypeDecoder decoders[] = new TypeDecoder[4];
        decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[2] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
        // decoderFlag is passed on to the item scheme's getDecoder, so nested items decode with
        // the same flag as this object; a new ListToListDecoder is made on each call, unlike the
        // getInstance() decoders.
        decoders[3] = new ListToListDecoder(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder() {

            @Override
            public Scheme build()
            {
                return new OrgNodeItemObject$$Scheme();
            }

        }).getDecoder(decoderFlag));
        ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
    }
}
