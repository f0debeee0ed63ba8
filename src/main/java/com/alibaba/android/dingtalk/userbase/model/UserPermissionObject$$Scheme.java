/*
 * Lets the obuf serializer create, fill, read, encode and decode a UserPermissionObject whose six
 * boolean flags are reached by index 0 to 5. The indexes follow alphabetical order of the field
 * names, from canBeSendConference at 0 to couldShowMobile at 5. The same index picks the same flag
 * in setFieldValue, getFieldValue, createFieldHolders and both codec arrays. createInstance
 * supplies the empty bean that setFieldValue then fills one flag at a time.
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

public class UserPermissionObject$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        return new UserPermissionObject();
    }

    @Override
    public void setFieldValue(Object bean, int index, Object value) {
        // Each value is cast to Boolean, so a value of another type throws ClassCastException; an
        // index outside 0 to 5 falls to default and changes nothing.
        switch (index) {
            case 0:
                ((UserPermissionObject) bean).canBeSendConference = (Boolean) value;
                break;
            case 1:
                ((UserPermissionObject) bean).canBeSendDing = (Boolean) value;
                break;
            case 2:
                ((UserPermissionObject) bean).canBeSentFriendRequest = (Boolean) value;
                break;
            case 3:
                ((UserPermissionObject) bean).canBeSentMsg = (Boolean) value;
                break;
            case 4:
                ((UserPermissionObject) bean).couldCreateOrg = (Boolean) value;
                break;
            case 5:
                ((UserPermissionObject) bean).couldShowMobile = (Boolean) value;
                break;
            default:
                break;
        }
    }

    @Override
    public Object getFieldValue(Object bean, int index) {
        // Remains null when the index is outside 0 to 5, so callers get null instead of an
        // exception for an unknown index.
        Object ret = null;
        switch (index) {
            case 0:
                ret = ((UserPermissionObject) bean).canBeSendConference;
                break;
            case 1:
                ret = ((UserPermissionObject) bean).canBeSendDing;
                break;
            case 2:
                ret = ((UserPermissionObject) bean).canBeSentFriendRequest;
                break;
            case 3:
                ret = ((UserPermissionObject) bean).canBeSentMsg;
                break;
            case 4:
                ret = ((UserPermissionObject) bean).couldCreateOrg;
                break;
            case 5:
                ret = ((UserPermissionObject) bean).couldShowMobile;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // Six holders, one per flag; if a field is added, its index has to be added at the same
        // position in this array, in both switches and in both codec arrays, or they fall out of
        // step.
        FieldHolder[] holders = new FieldHolder[6];
        FieldHolder holder;
        holder = new FieldHolder();
        holder.index = 0;
        holder.name = "canBeSendConference";
        // getBytes() without a charset uses the platform default; the ASCII names here encode to
        // one byte per character.
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[0] = holder;

        holder = new FieldHolder();
        holder.index = 1;
        holder.name = "canBeSendDing";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[1] = holder;

        holder = new FieldHolder();
        holder.index = 2;
        holder.name = "canBeSentFriendRequest";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[2] = holder;

        holder = new FieldHolder();
        holder.index = 3;
        holder.name = "canBeSentMsg";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[3] = holder;

        holder = new FieldHolder();
        holder.index = 4;
        holder.name = "couldCreateOrg";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[4] = holder;

        holder = new FieldHolder();
        holder.index = 5;
        holder.name = "couldShowMobile";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[5] = holder;

        return holders;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        TypeEncoder[] encoders;
        encoders = new TypeEncoder[6];
        // All six positions use the same boolean encoder instance, because every field is declared
        // as boolean.class.
        encoders[0] = PrimitiveBooleanEncoder.getInstance();
        encoders[1] = PrimitiveBooleanEncoder.getInstance();
        encoders[2] = PrimitiveBooleanEncoder.getInstance();
        encoders[3] = PrimitiveBooleanEncoder.getInstance();
        encoders[4] = PrimitiveBooleanEncoder.getInstance();
        encoders[5] = PrimitiveBooleanEncoder.getInstance();
        // Throws ClassCastException unless the encoder given is a NormalObjectEncoder; initialize
        // receives both the encoders and this scheme, so it can reach the field accessors.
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
        // Each decoder maps a decoded primitive number to a boolean for the flag at the same
        // index.
        decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[4] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
    }

    @Override
    public String getTypeName() {
        // Returns the fully qualified class name of UserPermissionObject, for example
        // com.alibaba.android.dingtalk.userbase.model.UserPermissionObject.
        return UserPermissionObject.class.getName();
    }
}
