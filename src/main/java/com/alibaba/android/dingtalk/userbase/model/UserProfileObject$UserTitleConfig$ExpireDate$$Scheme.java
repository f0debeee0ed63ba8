/*
 * Gives the OBuf serializer slot access to the three int fields of UserTitleConfig.ExpireDate: day
 * is slot 0, month slot 1 and year slot 2. Each slot uses the primitive-integer encoder and the
 * number-to-primitive-int decoder, with no nested schemes. UserTitleConfig's scheme reaches this
 * class through its two date slots.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

@SuppressWarnings("unchecked")
public class UserProfileObject$UserTitleConfig$ExpireDate$$Scheme extends NormalScheme {
    /**
     * All three ints start at 0. isExpired in UserTitleConfig reads 0 as "not set".
     */
    @Override
    public Object createInstance() {
        return new UserProfileObject.UserTitleConfig.ExpireDate();
    }

    @Override
    public void setFieldValue(Object message, int index, Object value) {
        switch (index) {
            case 0:
                ((UserProfileObject.UserTitleConfig.ExpireDate) message).day = (Integer) value;
                break;
            case 1:
                ((UserProfileObject.UserTitleConfig.ExpireDate) message).month = (Integer) value;
                break;
            case 2:
                ((UserProfileObject.UserTitleConfig.ExpireDate) message).year = (Integer) value;
                break;
        }
    }

    /**
     * Returns the ints boxed as Integer. Indices outside 0 to 2 return null.
     */
    @Override
    public Object getFieldValue(Object message, int index) {
        switch (index) {
            case 0:
                return ((UserProfileObject.UserTitleConfig.ExpireDate) message).day;
            case 1:
                return ((UserProfileObject.UserTitleConfig.ExpireDate) message).month;
            case 2:
                return ((UserProfileObject.UserTitleConfig.ExpireDate) message).year;
            default:
                return null;
        }
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // Three entries, one per int field. The index, array position and case number are the same
        // for each.
        FieldHolder[] fieldHolders = new FieldHolder[3];
        FieldHolder fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "day";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // All three slots are int.class, so none of them can hold null.
        fieldHolder.type = int.class;
        fieldHolders[0] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 1;
        fieldHolder.name = "month";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[1] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 2;
        fieldHolder.name = "year";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[2] = fieldHolder;

        return fieldHolders;
    }

    /**
     * Three identical primitive-int encoders, in slot order day, month, year.
     */
    @Override
    public void prepareEncoder(TypeEncoder abstractEncoder) {
        TypeEncoder[] typeEncoders = new TypeEncoder[]{
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance()
        };
        ((NormalObjectEncoder) abstractEncoder).initialize(typeEncoders, this);
    }

    /**
     * Only the scheme is passed to SchemeUtils.serialize.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * lazy has no effect here, because none of these decoders comes from a nested scheme.
     */
    @Override
    public void prepareDecoder(TypeDecoder abstractDecoder, boolean lazy) {
        TypeDecoder[] typeDecoders = new TypeDecoder[]{
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance()
        };
        ((OBufObjectToDecoder) abstractDecoder).setFieldDecoders(typeDecoders, this);
    }

    /**
     * Returns
     * com.alibaba.android.dingtalk.userbase.model.UserProfileObject$UserTitleConfig$ExpireDate.
     */
    @Override
    public String getTypeName() {
        return UserProfileObject.UserTitleConfig.ExpireDate.class.getName();
    }

}
