/*
 * Gives the OBuf serializer slot access to UserProfileObject.UserTitleConfig, the value type of
 * the profile's mUserTitleConfig map. The four slots follow field-name order: expireEndDate is 0,
 * expireStartDate 1, level 2 and titleTag 3. The two date slots are encoded and decoded through
 * the ExpireDate scheme, and the two strings through the shared string codecs. The switch cases,
 * the field holders and both codec arrays use this numbering and must change together.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

@SuppressWarnings("unchecked")
public class UserProfileObject$UserTitleConfig$$Scheme extends NormalScheme {
    /**
     * UserTitleConfig is a static nested class, so it is created without any UserProfileObject.
     * All four fields start null.
     */
    @Override
    public Object createInstance() {
        return new UserProfileObject.UserTitleConfig();
    }

    /**
     * Each of the four fields is a reference, so null is accepted in every slot. A wrong type
     * throws ClassCastException, and an index other than 0 to 3 is ignored.
     */
    @Override
    public void setFieldValue(Object message, int index, Object value) {
        switch (index) {
            case 0:
                ((UserProfileObject.UserTitleConfig) message).expireEndDate = (UserProfileObject.UserTitleConfig.ExpireDate) value;
                break;
            case 1:
                ((UserProfileObject.UserTitleConfig) message).expireStartDate = (UserProfileObject.UserTitleConfig.ExpireDate) value;
                break;
            case 2:
                ((UserProfileObject.UserTitleConfig) message).level = (String) value;
                break;
            case 3:
                ((UserProfileObject.UserTitleConfig) message).titleTag = (String) value;
                break;
        }
    }

    /**
     * Returns the stored reference. Any index other than 0 to 3 returns null.
     */
    @Override
    public Object getFieldValue(Object message, int index) {
        switch (index) {
            case 0:
                return ((UserProfileObject.UserTitleConfig) message).expireEndDate;
            case 1:
                return ((UserProfileObject.UserTitleConfig) message).expireStartDate;
            case 2:
                return ((UserProfileObject.UserTitleConfig) message).level;
            case 3:
                return ((UserProfileObject.UserTitleConfig) message).titleTag;
            default:
                return null;
        }
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // Four entries, matching the four switch cases and the length of both codec arrays.
        FieldHolder[] fieldHolders = new FieldHolder[4];
        FieldHolder fieldHolder;
        fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "expireEndDate";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Slots 0 and 1 share the nested ExpireDate type. isExpired in UserTitleConfig reads day,
        // month and year from both.
        fieldHolder.type = UserProfileObject.UserTitleConfig.ExpireDate.class;
        fieldHolders[0] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 1;
        fieldHolder.name = "expireStartDate";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = UserProfileObject.UserTitleConfig.ExpireDate.class;
        fieldHolders[1] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 2;
        fieldHolder.name = "level";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[2] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 3;
        fieldHolder.name = "titleTag";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[3] = fieldHolder;

        return fieldHolders;
    }

    /**
     * Slots 0 and 1 each fetch the ExpireDate scheme's encoder on their own, with separate builder
     * objects for the same class. Slots 2 and 3 use the shared string encoder.
     */
    @Override
    public void prepareEncoder(TypeEncoder abstractEncoder) {
        TypeEncoder[] typeEncoders = new TypeEncoder[]{
                NormalScheme.getScheme(UserProfileObject.UserTitleConfig.ExpireDate.class, new Scheme.Builder() {
                    // This builder only constructs
                    // UserProfileObject$UserTitleConfig$ExpireDate$$Scheme.
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$ExpireDate$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(UserProfileObject.UserTitleConfig.ExpireDate.class, new Scheme.Builder() {
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$ExpireDate$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance()
        };
        ((NormalObjectEncoder) abstractEncoder).initialize(typeEncoders, this);
    }

    /**
     * Passes only the scheme to SchemeUtils.serialize, so the output cannot reflect any instance's
     * values.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * Same slot order as prepareEncoder. lazy is forwarded to both ExpireDate decoders, and the
     * argument must be an OBufObjectToDecoder.
     */
    @Override
    public void prepareDecoder(TypeDecoder abstractDecoder, boolean lazy) {
        TypeDecoder[] typeDecoders = new TypeDecoder[]{
                NormalScheme.getScheme(UserProfileObject.UserTitleConfig.ExpireDate.class, new Scheme.Builder() {
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$ExpireDate$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(UserProfileObject.UserTitleConfig.ExpireDate.class, new Scheme.Builder() {
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$ExpireDate$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance()
        };
        ((OBufObjectToDecoder) abstractDecoder).setFieldDecoders(typeDecoders, this);
    }

    /**
     * Class.getName() of a nested class uses '$', giving
     * com.alibaba.android.dingtalk.userbase.model.UserProfileObject$UserTitleConfig.
     */
    @Override
    public String getTypeName() {
        return UserProfileObject.UserTitleConfig.class.getName();
    }

}
