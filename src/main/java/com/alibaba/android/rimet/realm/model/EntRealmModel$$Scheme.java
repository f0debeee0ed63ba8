/*
 * Generated obuf scheme that creates, reads, writes and describes EntRealmModel for the
 * serialization library. All members share one index table of twelve fields, 0 to 11, ordered by
 * case-sensitive field name (endTime first, exType before extension, unTrustedDevice last) rather
 * than by the model's FieldId numbers. setFieldValue and getFieldValue move values by index, and
 * createFieldHolders names and types each index. prepareEncoder and prepareDecoder list one codec
 * per index in that same order, and the nested organization list is handled by delegating to the
 * EntRealmOrgModel scheme.
 */
package com.alibaba.android.rimet.realm.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class EntRealmModel$$Scheme extends NormalScheme {
    /**
     * Supplies a fresh EntRealmModel whose boxed fields all start as null, which setFieldValue can
     * then populate by index.
     */
    @Override
    public Object createInstance() {
        return new EntRealmModel();
    }
    
    /**
     * Stores value into the field at idx through an unchecked cast. A value of the wrong class
     * throws ClassCastException, the List and Map casts check only the container and not its
     * elements, and an idx outside 0 to 11 matches no case and is ignored.
     */
    @Override
    public void setFieldValue(Object instance, int idx, Object value) {
        switch(idx){
            case 0:((EntRealmModel) instance).endTime=(java.lang.Long)value;
                return;
            case 1:((EntRealmModel) instance).entRealmOrgModels=(java.util.List<com.alibaba.android.rimet.realm.model.EntRealmOrgModel>)value;
                return;
            case 2:((EntRealmModel) instance).exType=(java.lang.Integer)value;
                return;
            case 3:((EntRealmModel) instance).extension=(java.util.Map<java.lang.String,java.lang.String>)value;
                return;
            case 4:((EntRealmModel) instance).idp=(java.lang.Boolean)value;
                return;
            case 5:((EntRealmModel) instance).name=(java.lang.String)value;
                return;
            // Index 6 is realmId, which EntRealmModel.decode reaches as FieldId 1; the scheme
            // index and the FieldId number are separate numberings.
            case 6:((EntRealmModel) instance).realmId=(java.lang.Long)value;
                return;
            case 7:((EntRealmModel) instance).realmType=(java.lang.Integer)value;
                return;
            case 8:((EntRealmModel) instance).startTime=(java.lang.Long)value;
                return;
            case 9:((EntRealmModel) instance).status=(java.lang.Integer)value;
                return;
            case 10:((EntRealmModel) instance).themeOrgId=(java.lang.Long)value;
                return;
            case 11:((EntRealmModel) instance).unTrustedDevice=(java.lang.Boolean)value;
                return;

        }
    }

    /**
     * Reads with the same index mapping as setFieldValue. An idx outside 0 to 11 falls out of the
     * switch and returns null, which looks the same as a field that holds null.
     */
    @Override
    public Object getFieldValue(Object instance, int idx) {
        switch(idx){
            case 0:return ((EntRealmModel) instance).endTime;
            case 1:return ((EntRealmModel) instance).entRealmOrgModels;
            case 2:return ((EntRealmModel) instance).exType;
            case 3:return ((EntRealmModel) instance).extension;
            case 4:return ((EntRealmModel) instance).idp;
            case 5:return ((EntRealmModel) instance).name;
            case 6:return ((EntRealmModel) instance).realmId;
            case 7:return ((EntRealmModel) instance).realmType;
            case 8:return ((EntRealmModel) instance).startTime;
            case 9:return ((EntRealmModel) instance).status;
            case 10:return ((EntRealmModel) instance).themeOrgId;
            case 11:return ((EntRealmModel) instance).unTrustedDevice;

        }
        return null;
    }

    /**
     * Describes each index with its position, field name, the name's bytes and its Java type.
     * Every holder goes into the array slot equal to its index, so slot and holder.index always
     * agree.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // Twelve slots, one per index 0 to 11; adding a field means growing this size, each switch
        // and both codec arrays together.
        FieldHolder[] holders = new FieldHolder[12];
        FieldHolder holder;
    
        holder = new FieldHolder();
        holder.index=0;
        holder.name="endTime";
        // getBytes uses the platform default charset; every name here is ASCII, so the bytes equal
        // their UTF-8 form.
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[0] = holder;
        holder = new FieldHolder();
        holder.index=1;
        holder.name="entRealmOrgModels";
        holder.nameBytes = holder.name.getBytes();
        // Parameterized fields record their element types through CustomParameterizedType. The
        // library therefore sees List of EntRealmOrgModel here, and Map of String to String at
        // index 3, rather than raw List and Map.
        holder.type=new com.alibaba.obuf.android.scheme.CustomParameterizedType(java.util.List.class,new java.lang.reflect.Type[]{com.alibaba.android.rimet.realm.model.EntRealmOrgModel.class},null);
        holders[1] = holder;
        holder = new FieldHolder();
        holder.index=2;
        holder.name="exType";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Integer.class;
        holders[2] = holder;
        holder = new FieldHolder();
        holder.index=3;
        holder.name="extension";
        holder.nameBytes = holder.name.getBytes();
        holder.type=new com.alibaba.obuf.android.scheme.CustomParameterizedType(java.util.Map.class,new java.lang.reflect.Type[]{java.lang.String.class,java.lang.String.class},null);
        holders[3] = holder;
        holder = new FieldHolder();
        holder.index=4;
        holder.name="idp";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Boolean.class;
        holders[4] = holder;
        holder = new FieldHolder();
        holder.index=5;
        holder.name="name";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.String.class;
        holders[5] = holder;
        holder = new FieldHolder();
        holder.index=6;
        holder.name="realmId";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[6] = holder;
        holder = new FieldHolder();
        holder.index=7;
        holder.name="realmType";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Integer.class;
        holders[7] = holder;
        holder = new FieldHolder();
        holder.index=8;
        holder.name="startTime";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[8] = holder;
        holder = new FieldHolder();
        holder.index=9;
        holder.name="status";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Integer.class;
        holders[9] = holder;
        holder = new FieldHolder();
        holder.index=10;
        holder.name="themeOrgId";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Long.class;
        holders[10] = holder;
        holder = new FieldHolder();
        holder.index=11;
        holder.name="unTrustedDevice";
        holder.nameBytes = holder.name.getBytes();
        holder.type=java.lang.Boolean.class;
        holders[11] = holder;

        return holders;
    }

    /**
     * Installs one encoder per index, in the same order as the holders. Slot 0 endTime gets
     * LongEncoder, slot 1 a ListEncoder over the EntRealmOrgModel scheme's encoder, slot 3 a
     * MapEncoder with String keys and values, and slot 5 name a StringEncoder. Reordering this
     * array without reordering the indices would pair a field with another field's encoder.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder)encoder).initialize(new TypeEncoder[]{
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder.getOrCreate(com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.rimet.realm.model.EntRealmOrgModel.class, new com.alibaba.obuf.android.scheme.Scheme.Builder() {
                // This Builder lets NormalScheme.getScheme construct an EntRealmOrgModel$$Scheme
                // for the EntRealmOrgModel class; ListEncoder.getOrCreate wraps the encoder of the
                // scheme it returns.
                @Override
                public Scheme build() {
                    return new com.alibaba.android.rimet.realm.model.EntRealmOrgModel$$Scheme();
                }
            }).getEncoder()),
        com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder.getOrCreate(com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance(),com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance()),
        com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder.getInstance(),
        com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder.getInstance(),
        },this);
    }

    /**
     * Passes this scheme object itself, not an EntRealmModel, to SchemeUtils.serialize and returns
     * the resulting bytes.
     */
    @Override
    public byte[] serialize() {
        return com.alibaba.obuf.android.scheme.SchemeUtils.serialize
                (this);
    }


    /**
     * Decoder counterpart of prepareEncoder, in the same index order. It uses number-to-Long,
     * Integer and Boolean decoders for scalar fields, raw-to-String for name, a ListToListDecoder
     * over the EntRealmOrgModel scheme at index 1 and a MapToMapDecoder of strings at index 3.
     * swallowUnknownKeys is passed on to the nested scheme's decoder, so list elements get the
     * same setting as the outer object.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder,boolean swallowUnknownKeys) {
        ((com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder)decoder).setFieldDecoders(
                new TypeDecoder[]{
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        new com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder(com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.rimet.realm.model.EntRealmOrgModel.class, new com.alibaba.obuf.android.scheme.Scheme.Builder() {
                        @Override
                        public Scheme build() {
                        return new com.alibaba.android.rimet.realm.model.EntRealmOrgModel$$Scheme();
                        }
                        }).getDecoder(swallowUnknownKeys)),
                        com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder.getInstance(),
                        new com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder(com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance(),com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance()),
                        com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder.getInstance(),
                        com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder.getInstance(),
                		},this);
    }

    /**
     * Reports the model's class name, com.alibaba.android.rimet.realm.model.EntRealmModel, not the
     * scheme's own name.
     */
    @Override
    public String getTypeName() {
        return EntRealmModel.class.getName();
    }
}
