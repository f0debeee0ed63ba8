/*
 * Generated obuf scheme for EntRealmModelsResult, which holds a list of realms plus scalar fields
 * such as firstLogin, mainOrgId and version. Its seven fields share one index table, 0 to 6,
 * sorted by field name from entRealmModels to version. The field accessors, the holders and the
 * encoder and decoder arrays all use this table. Decoding is nested: index 0 reaches
 * EntRealmModel$$Scheme, which in turn reaches the EntRealmOrgModel scheme for each realm's
 * organization list.
 */
package com.alibaba.android.rimet.realm.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class EntRealmModelsResult$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        // Returns a new EntRealmModelsResult for setFieldValue to fill by index.
        return new EntRealmModelsResult();
    }
    
    /**
     * Assigns by index through unchecked casts: index 0 takes the realm list, index 6 the version
     * Long. A wrongly typed value throws ClassCastException, and an index outside 0 to 6 is
     * ignored.
     */
    @Override
    public void setFieldValue(Object instance, int idx, Object value) {
        switch(idx){
            case 0:((EntRealmModelsResult) instance).entRealmModels=(java.util.List<com.alibaba.android.rimet.realm.model.EntRealmModel>)value;
                return;
            case 1:((EntRealmModelsResult) instance).ext=(java.lang.String)value;
                return;
            case 2:((EntRealmModelsResult) instance).firstLogin=(java.lang.Boolean)value;
                return;
            case 3:((EntRealmModelsResult) instance).mainOrgId=(java.lang.Long)value;
                return;
            case 4:((EntRealmModelsResult) instance).mainRealmId=(java.lang.Long)value;
                return;
            case 5:((EntRealmModelsResult) instance).realmAccessCode=(java.lang.String)value;
                return;
            case 6:((EntRealmModelsResult) instance).version=(java.lang.Long)value;
                return;

        }
    }

    /**
     * Uses the same index mapping as setFieldValue; unknown indices return null.
     */
    @Override
    public Object getFieldValue(Object instance, int idx) {
        switch(idx){
            case 0:return ((EntRealmModelsResult) instance).entRealmModels;
            case 1:return ((EntRealmModelsResult) instance).ext;
            case 2:return ((EntRealmModelsResult) instance).firstLogin;
            case 3:return ((EntRealmModelsResult) instance).mainOrgId;
            case 4:return ((EntRealmModelsResult) instance).mainRealmId;
            case 5:return ((EntRealmModelsResult) instance).realmAccessCode;
            case 6:return ((EntRealmModelsResult) instance).version;

        }
        return null;
    }

    /**
     * Builds seven holders, each in the slot equal to its index, giving the field name, the name's
     * default-charset bytes and the Java type that the codecs below line up with.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        FieldHolder[] holders = new FieldHolder[7];
        FieldHolder holder;
    
        holder = new FieldHolder();
        holder.index=0;
        holder.name="entRealmModels";
        holder.nameBytes = holder.name.getBytes();
        // Only index 0 is parameterized: CustomParameterizedType records List of EntRealmModel, so
        // the element type is known beyond the raw List.
        holder.type=new com.alibaba.obuf.android.scheme.CustomParameterizedType(java.util.List.class,new java.lang.reflect.Type[]{com.alibaba.android.rimet.realm.model.EntRealmModel.class},null);
        holders[0] = holder;
        holder = new FieldHolder();
        holder.index=1;
        holder.name="ext";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.String.class;
        holders[1] = holder;
        holder = new FieldHolder();
        holder.index=2;
        holder.name="firstLogin";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Boolean.class;
        holders[2] = holder;
        holder = new FieldHolder();
        holder.index=3;
        holder.name="mainOrgId";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[3] = holder;
        holder = new FieldHolder();
        holder.index=4;
        holder.name="mainRealmId";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[4] = holder;
        holder = new FieldHolder();
        holder.index=5;
        holder.name="realmAccessCode";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.String.class;
        holders[5] = holder;
        holder = new FieldHolder();
        holder.index=6;
        holder.name="version";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[6] = holder;

        return holders;
    }

    /**
     * Encoders in index order: a ListEncoder over the EntRealmModel scheme's encoder, then String
     * for ext, Boolean for firstLogin, Long for mainOrgId and mainRealmId, String for
     * realmAccessCode and Long for version. This order must stay aligned with createFieldHolders.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder)encoder).initialize(new TypeEncoder[]{
        com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder.getOrCreate(com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.rimet.realm.model.EntRealmModel.class, new com.alibaba.obuf.android.scheme.Scheme.Builder() {
                // The Builder lets NormalScheme.getScheme construct an EntRealmModel$$Scheme,
                // linking this scheme to the one defined for each realm in the list.
                @Override
                public Scheme build() {
                    return new com.alibaba.android.rimet.realm.model.EntRealmModel$$Scheme();
                }
            }).getEncoder()),
        com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        },this);
    }

    /**
     * Hands this scheme object to SchemeUtils.serialize and returns the bytes it produces.
     */
    @Override
    public byte[] serialize() {
        return com.alibaba.obuf.android.scheme.SchemeUtils.serialize
                (this);
    }


    /**
     * Decoders in the same index order, each pairing with its encoder: a ListToListDecoder over
     * the EntRealmModel scheme, then raw-to-String, number-to-Boolean and number-to-Long decoders
     * for the scalars. swallowUnknownKeys is forwarded to the realm list's decoder, just as
     * EntRealmModel$$Scheme forwards it to its organization list.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder,boolean swallowUnknownKeys) {
        ((com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder)decoder).setFieldDecoders(
                new TypeDecoder[]{
                        new com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder(com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.rimet.realm.model.EntRealmModel.class, new com.alibaba.obuf.android.scheme.Scheme.Builder() {
                        @Override
                        public Scheme build() {
                        return new com.alibaba.android.rimet.realm.model.EntRealmModel$$Scheme();
                        }
                        }).getDecoder(swallowUnknownKeys)),
                        com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                		},this);
    }

    /**
     * Names the result class, not the scheme.
     */
    @Override
    public String getTypeName() {
        return EntRealmModelsResult.class.getName();
    }
}
