/*
 * Describes UserProfilePageRequestObject to the obuf serializer as six fields reached by index: 0
 * interconnect as a map from String to String, 1 mobile, 2 orgId, 3 staffId, 4 uid and 5
 * uidCipher. The indexes follow alphabetical order of the names. setFieldValue and getFieldValue
 * move values in and out of a bean by index, and createFieldHolders records each index's name and
 * declared type. prepareEncoder and prepareDecoder hand over codec arrays whose positions are
 * those indexes, so every method must keep the same numbering.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

public class UserProfilePageRequestObject$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        return new UserProfilePageRequestObject();
    }

    @Override
    public void setFieldValue(Object bean, int index, Object value) {
        // Each case casts to the boxed type its holder declares; an index outside 0 to 5 is
        // ignored.
        switch (index) {
            case 0:
                ((UserProfilePageRequestObject) bean).interconnect = (Map<String, String>) value;
                break;
            case 1:
                ((UserProfilePageRequestObject) bean).mobile = (String) value;
                break;
            case 2:
                ((UserProfilePageRequestObject) bean).orgId = (Long) value;
                break;
            case 3:
                ((UserProfilePageRequestObject) bean).staffId = (String) value;
                break;
            case 4:
                ((UserProfilePageRequestObject) bean).uid = (Long) value;
                break;
            case 5:
                ((UserProfilePageRequestObject) bean).uidCipher = (String) value;
                break;
            default:
                break;
        }
    }

    @Override
    public Object getFieldValue(Object bean, int index) {
        // Stays null for an index outside 0 to 5, and also when the selected String or Map field
        // is null.
        Object ret = null;
        switch (index) {
            case 0:
                ret = ((UserProfilePageRequestObject) bean).interconnect;
                break;
            case 1:
                ret = ((UserProfilePageRequestObject) bean).mobile;
                break;
            case 2:
                ret = ((UserProfilePageRequestObject) bean).orgId;
                break;
            case 3:
                ret = ((UserProfilePageRequestObject) bean).staffId;
                break;
            case 4:
                ret = ((UserProfilePageRequestObject) bean).uid;
                break;
            case 5:
                ret = ((UserProfilePageRequestObject) bean).uidCipher;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // Declared types here must line up with the codecs below: String fields use string codecs,
        // the two long fields use long codecs, and index 0 uses the map codecs.
        FieldHolder[] holders = new FieldHolder[6];
        FieldHolder holder;
        holder = new FieldHolder();
        holder.index = 0;
        holder.name = "interconnect";
        holder.nameBytes = holder.name.getBytes();
        // Records the generic type Map<String, String> as a ParameterizedType, since Map.class
        // alone would lose the key and value types.
        holder.type = new CustomParameterizedType(Map.class, new Type[]{String.class, String.class}, null);
        holders[0] = holder;

        holder = new FieldHolder();
        holder.index = 1;
        holder.name = "mobile";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[1] = holder;

        holder = new FieldHolder();
        holder.index = 2;
        holder.name = "orgId";
        holder.nameBytes = holder.name.getBytes();
        holder.type = long.class;
        holders[2] = holder;

        holder = new FieldHolder();
        holder.index = 3;
        holder.name = "staffId";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[3] = holder;

        holder = new FieldHolder();
        holder.index = 4;
        holder.name = "uid";
        holder.nameBytes = holder.name.getBytes();
        holder.type = long.class;
        holders[4] = holder;

        holder = new FieldHolder();
        holder.index = 5;
        holder.name = "uidCipher";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[5] = holder;

        return holders;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        TypeEncoder[] encoders;
        encoders = new TypeEncoder[6];
        // The map encoder is built from one String encoder for keys and one for values, through
        // the library's getOrCreate factory.
        encoders[0] = MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance());
        encoders[1] = StringEncoder.getInstance();
        encoders[2] = PrimitiveLongEncoder.getInstance();
        encoders[3] = StringEncoder.getInstance();
        encoders[4] = PrimitiveLongEncoder.getInstance();
        encoders[5] = StringEncoder.getInstance();
        // The cast requires a NormalObjectEncoder; any other TypeEncoder throws
        // ClassCastException.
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
        decoders = new TypeDecoder[6];
        // Unlike the encoder side, which uses factory methods, a new MapToMapDecoder is built on
        // every prepareDecoder call, with String decoders for keys and values.
        decoders[0] = new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance());
        decoders[1] = RawToStringDecoder.getInstance();
        decoders[2] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        decoders[3] = RawToStringDecoder.getInstance();
        decoders[4] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        decoders[5] = RawToStringDecoder.getInstance();
        ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
    }

    @Override
    public String getTypeName() {
        // The fully qualified class name of UserProfilePageRequestObject, which identifies the
        // type this scheme handles.
        return UserProfilePageRequestObject.class.getName();
    }
}
