/*
 * Tells the obuf serializer how to handle UserProfilePageResponseObject, whose only field,
 * areaIdMap, is a map from String to String at index 0. createInstance makes the empty bean,
 * setFieldValue and getFieldValue move areaIdMap in and out, and createFieldHolders records its
 * name and generic type. prepareEncoder and prepareDecoder each supply a one-element codec array,
 * with position 0 matching index 0.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

public class UserProfilePageResponseObject$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        return new UserProfilePageResponseObject();
    }

    @Override
    public void setFieldValue(Object bean, int index, Object value) {
        // Only index 0 is handled; every other index falls to default and is ignored. The cast is
        // unchecked, so at run time only Map is checked, not the key and value types.
        switch (index) {
            case 0:
                ((UserProfilePageResponseObject) bean).areaIdMap = (Map<String, String>) value;
                break;
            default:
                break;
        }
    }

    @Override
    public Object getFieldValue(Object bean, int index) {
        Object ret = null;
        switch (index) {
            case 0:
                ret = ((UserProfilePageResponseObject) bean).areaIdMap;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // One holder for one field; adding a field means growing this array and both codec arrays
        // and adding a case to both switches, all with the same index.
        FieldHolder[] holders = new FieldHolder[1];
        FieldHolder holder;
        holder = new FieldHolder();
        holder.index = 0;
        holder.name = "areaIdMap";
        holder.nameBytes = holder.name.getBytes();
        // Stores the generic type Map<String, String>, because Map.class alone would drop the key
        // and value types.
        holder.type = new CustomParameterizedType(Map.class, new Type[]{String.class, String.class}, null);
        holders[0] = holder;

        return holders;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        TypeEncoder[] encoders;
        encoders = new TypeEncoder[1];
        // Keys and values both use the String encoder, matching the declared Map<String, String>.
        encoders[0] = MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance());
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
        decoders = new TypeDecoder[1];
        // A new MapToMapDecoder is built on each call, with String decoders for keys and values;
        // the cast below throws unless decoder is an OBufObjectToDecoder.
        decoders[0] = new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance());
        ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
    }

    @Override
    public String getTypeName() {
        return UserProfilePageResponseObject.class.getName();
    }
}
