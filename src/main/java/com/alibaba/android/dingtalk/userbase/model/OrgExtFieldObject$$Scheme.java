package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Describes the single String field itemKey at index 0. The field list and both coder arrays have
 * length 1 to match.
 */
public class OrgExtFieldObject$$Scheme extends NormalScheme
{

    public OrgExtFieldObject$$Scheme(){

    }

    // Creates a new, empty instance of the described type.
    @Override
    public Object a()
    {
        return new OrgExtFieldObject();
    }

    // Returns the name of the described type.
    @Override
    public String d()
    {
        return OrgExtFieldObject.class.getName();
    }

    // Sets the field with the given index.
    @Override
    public void a(Object target, int index, Object value)
    {
        // Any index other than 0 is ignored. A null value is stored as null; a non-String value
        // throws ClassCastException.
        if (index == 0)
        {
            ((OrgExtFieldObject)target).itemKey = (String)value;
        }
    }

    // Reads the field with the given index.
    @Override
    public Object a(Object target, int index)
    {
        // Other indexes return null, which looks the same as index 0 with a null itemKey.
        if (index != 0)
        {
            return null;
        }
        return ((OrgExtFieldObject)target).itemKey;
    }

    @Override
    public byte[] c()
    {
        return SchemeUtils.a(this);
    }

    // Describes the serialized fields.
    @Override
    public FieldHolder[] b()
    {
        FieldHolder fieldHolders[] = new FieldHolder[1];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.b = 0;
        fieldHolder.c = "itemKey";
        // The name is plain ASCII, so getBytes() yields the same bytes under any default charset.
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[0] = fieldHolder;
        return fieldHolders;
    }

    // Supplies the per-field encoders.
    @Override
    public void a(TypeEncoder encoder)
    {
        TypeEncoder encoders[] = new TypeEncoder[1];
        // Slot 0 pairs with the String field itemKey. The decoder array below uses the same slot.
        encoders[0] = StringEncoder.a();
        ((NormalObjectEncoder)encoder).a(encoders, this);
    }

    // Supplies the per-field decoders.
    @Override
    public void a(TypeDecoder decoder, boolean decoderFlag)
    {
        TypeDecoder decoders[] = new TypeDecoder[1];
        decoders[0] = RawToStringDecoder.a();
        ((OBufObjectToDecoder)decoder).a(decoders, this);
    }
}
