/*
 * Describes OrgExtFieldObject to the obuf serializer as a single String slot, index 0, named
 * itemKey. The field holder, the one-entry encoder and decoder arrays and the index checks in both
 * accessors all use that index. Adding a field means extending each of them together.
 */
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

public class OrgExtFieldObject$$Scheme extends NormalScheme
{

    public OrgExtFieldObject$$Scheme(){

    }

    // Creates a new, empty instance of the described type.
    @Override
    public Object createInstance()
    {
        return new OrgExtFieldObject();
    }

    // Returns the name of the described type.
    @Override
    public String getTypeName()
    {
        return OrgExtFieldObject.class.getName();
    }

    // Sets the field with the given index.
    @Override
    public void setFieldValue(Object target, int index, Object value)
    {
        // Only index 0 is written; casting null to String succeeds, so a null value clears
        // itemKey, and any other index is ignored.
        if (index == 0)
        {
            ((OrgExtFieldObject)target).itemKey = (String)value;
        }
    }

    // Reads the field with the given index.
    @Override
    public Object getFieldValue(Object target, int index)
    {
        // Any index other than 0 yields null, which callers cannot tell apart from an itemKey that
        // is itself null.
        if (index != 0)
        {
            return null;
        }
        return ((OrgExtFieldObject)target).itemKey;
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
        FieldHolder fieldHolders[] = new FieldHolder[1];
        FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "itemKey";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // String.class matches StringEncoder and RawToStringDecoder in the codec arrays below.
        fieldHolder.type = String.class;
        fieldHolders[0] = fieldHolder;
        return fieldHolders;
    }

    // Supplies the per-field encoders.
    @Override
    public void prepareEncoder(TypeEncoder encoder)
    {
        TypeEncoder encoders[] = new TypeEncoder[1];
        encoders[0] = StringEncoder.getInstance();
        ((NormalObjectEncoder)encoder).initialize(encoders, this);
    }

    // Supplies the per-field decoders.
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean decoderFlag)
    {
        TypeDecoder decoders[] = new TypeDecoder[1];
        // Decoder slot 0 pairs with the StringEncoder in encoder slot 0.
        decoders[0] = RawToStringDecoder.getInstance();
        ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
    }
}
