/*
 * Tells the obuf serializer how to build, fill, read, encode and decode a UserOverageObject, with
 * each field reached by a numeric index. createInstance gives an empty bean that setFieldValue
 * fills by index, and getFieldValue reads it back. createFieldHolders names each index and its
 * type, and prepareEncoder and prepareDecoder supply per-field codecs in arrays whose positions
 * are those same indexes. Index 0 is callMins as a long, and 1 and 2 are dingTimes and
 * userRightsLevel as ints, in alphabetical order of the names.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class UserOverageObject$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        return new UserOverageObject();
    }

    @Override
    public void setFieldValue(Object bean, int index, Object value) {
        // The value must already be the boxed type for its index, or the cast throws
        // ClassCastException; any index outside 0 to 2 is ignored.
        switch (index) {
            case 0:
                ((UserOverageObject) bean).callMins = (Long) value;
                break;
            case 1:
                ((UserOverageObject) bean).dingTimes = (Integer) value;
                break;
            case 2:
                ((UserOverageObject) bean).userRightsLevel = (Integer) value;
                break;
            default:
                break;
        }
    }

    @Override
    public Object getFieldValue(Object bean, int index) {
        // Stays null for any index outside 0 to 2.
        Object ret = null;
        switch (index) {
            case 0:
                ret = ((UserOverageObject) bean).callMins;
                break;
            case 1:
                ret = ((UserOverageObject) bean).dingTimes;
                break;
            case 2:
                ret = ((UserOverageObject) bean).userRightsLevel;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // The array length and each holder.index must agree with the switch cases above and the
        // codec arrays below: index 1 here names the same field that case 1 writes.
        FieldHolder[] holders = new FieldHolder[3];
        FieldHolder holder;
        holder = new FieldHolder();
        holder.index = 0;
        holder.name = "callMins";
        // getBytes() with no charset uses the platform default; these names are plain ASCII, so
        // there is one byte per character.
        holder.nameBytes = holder.name.getBytes();
        holder.type = long.class;
        holders[0] = holder;

        holder = new FieldHolder();
        holder.index = 1;
        holder.name = "dingTimes";
        holder.nameBytes = holder.name.getBytes();
        holder.type = int.class;
        holders[1] = holder;

        holder = new FieldHolder();
        holder.index = 2;
        holder.name = "userRightsLevel";
        holder.nameBytes = holder.name.getBytes();
        holder.type = int.class;
        holders[2] = holder;

        return holders;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        TypeEncoder[] encoders;
        encoders = new TypeEncoder[3];
        // Position i encodes field index i: 0 takes the long encoder, and 1 and 2 take the int
        // encoder, matching the holder types.
        encoders[0] = PrimitiveLongEncoder.getInstance();
        encoders[1] = PrimitiveIntegerEncoder.getInstance();
        encoders[2] = PrimitiveIntegerEncoder.getInstance();
        // The encoder passed in must be a NormalObjectEncoder, or this cast throws.
        NormalObjectEncoder me = (NormalObjectEncoder) encoder;
        me.initialize(encoders, this);
    }

    @Override
    public byte[] serialize() {
        return SchemeUtils.toBytes(this);
    }

    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean lazy) {
        TypeDecoder[] decoders;
        decoders = new TypeDecoder[3];
        // Each decoder turns a decoded primitive number into the field's primitive type, with
        // array positions lined up with field indexes as in prepareEncoder.
        decoders[0] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
        decoders[2] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
        ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
    }

    @Override
    public String getTypeName() {
        return UserOverageObject.class.getName();
    }
}
