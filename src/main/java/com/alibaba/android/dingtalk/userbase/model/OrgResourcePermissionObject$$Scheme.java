/*
 * Serializes OrgResourcePermissionObject, whose single field customResourceObject, at index 0, is
 * itself a nested object. Instead of a built-in coder, prepareEncoder and prepareDecoder both call
 * NormalScheme.getScheme for CustomResourceObject with a Builder that constructs
 * CustomResourceObject$$Scheme. They then use that scheme's encoder or decoder for the field.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class OrgResourcePermissionObject$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        return OrgResourcePermissionObject.class.getName();
    }

    @Override
    public Object createInstance() {
        return new OrgResourcePermissionObject();
    }

    @Override
    public Object getFieldValue(Object target, int index) {
        switch (index) {
            case 0:
                // Returns the nested object itself. It is null on an instance from createInstance
                // until setFieldValue assigns it.
                return ((OrgResourcePermissionObject) target).customResourceObject;
            default:
                return null;
        }
    }

    @Override
    public void setFieldValue(Object target, int index, Object value) {
        switch (index) {
            case 0:
                ((OrgResourcePermissionObject) target).customResourceObject = (CustomResourceObject) value;
                return;
            default:
                return;
        }
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        FieldHolder[] result = new FieldHolder[1];
        FieldHolder fieldHolder = new FieldHolder();
        // The holder's type is the nested class, matching the cast in setFieldValue.
        fieldHolder.type = CustomResourceObject.class;
        fieldHolder.index = 0;
        fieldHolder.name = "customResourceObject";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        result[0] = fieldHolder;
        return result;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder) encoder).initialize(new TypeEncoder[]{NormalScheme.getScheme(CustomResourceObject.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new CustomResourceObject$$Scheme();
            }
        }).getEncoder()}, this);
    }

    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * useLazyDecoder is forwarded to the nested scheme's getDecoder, the only place in this file
     * where it is used.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean useLazyDecoder) {
        ((OBufObjectToDecoder) decoder).setFieldDecoders(new TypeDecoder[]{NormalScheme.getScheme(CustomResourceObject.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new CustomResourceObject$$Scheme();
            }
        }).getDecoder(useLazyDecoder)}, this);
    }
}
