/*
 * Describes how the serialization library builds, reads, writes, encodes and decodes an
 * EntRealmOrgModel through eight numbered field slots. The slot number is the shared key: slot k
 * in setFieldValue, getFieldValue, the holder array, the encoder array and the decoder array must
 * all refer to the same field. Slots follow the field names in alphabetical order, from
 * dingBottomCustom at 0 to themeCustom at 7. Adding, removing or reordering a field means changing
 * all five places together, or values land in the wrong field or fail their casts.
 */
package com.alibaba.android.rimet.realm.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class EntRealmOrgModel$$Scheme extends NormalScheme{



    @Override
    public Object createInstance() {
        // Returns a model that still has its default field values; setFieldValue can then fill it
        // slot by slot.
        return new EntRealmOrgModel();
    }

    @Override
    public void setFieldValue(Object object, int index, Object value) {
        // Each value is cast to the wrapper type listed for that slot in createFieldHolders, so a
        // value of another type throws ClassCastException. An index outside 0 to 7 matches no case
        // and is ignored without error.
        switch (index) {
            case 0:{
                ((EntRealmOrgModel)object).dingBottomCustom = (Integer)value;
                 break;
            }
            case 1:{
                ((EntRealmOrgModel)object).idp = (Boolean)value;
                 break;
            }
            case 2:{
                ((EntRealmOrgModel)object).msgCustom = (Integer)value;
                 break;
            }
            case 3:{
                ((EntRealmOrgModel)object).name = (String)value;
                 break;
            }
            case 4:{
                ((EntRealmOrgModel)object).orgFlag = (Integer)value;
                 break;
            }
            case 5:{
                ((EntRealmOrgModel)object).orgId = (Long)value;
                 break;
            }
            case 6:{
                ((EntRealmOrgModel)object).realmId = (Long)value;
                 break;
            }
            case 7:{
                ((EntRealmOrgModel)object).themeCustom = (Integer)value;
                 break;
            }
        }
    }

    @Override
    public Object getFieldValue(Object object, int index) {
        // Returns the field boxed to the same wrapper type that setFieldValue accepts, so a value
        // read here can be written back unchanged.
        switch (index) {
            case 0:{
                return ((EntRealmOrgModel)object).dingBottomCustom;
            }
            case 1:{
                return ((EntRealmOrgModel)object).idp;
            }
            case 2:{
                return ((EntRealmOrgModel)object).msgCustom;
            }
            case 3:{
                return ((EntRealmOrgModel)object).name;
            }
            case 4:{
                return ((EntRealmOrgModel)object).orgFlag;
            }
            case 5:{
                return ((EntRealmOrgModel)object).orgId;
            }
            case 6:{
                return ((EntRealmOrgModel)object).realmId;
            }
            case 7:{
                return ((EntRealmOrgModel)object).themeCustom;
            }
        }
        // Reached only for an index outside 0 to 7, which gives null instead of an exception.
        return null;
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        // The length 8 must equal the number of slots handled by the switches and the lengths of
        // the encoder and decoder arrays.
        FieldHolder[] holders = new FieldHolder[8];
        {
        FieldHolder fh = new FieldHolder();
        fh.index = 0;
        fh.name = "dingBottomCustom";
        // String.getBytes() uses the platform default charset; these names are plain ASCII, so the
        // bytes match the characters under common charsets.
        fh.nameBytes = fh.name.getBytes();
        // Records the wrapper class rather than a primitive, matching the casts in setFieldValue
        // and the encoder chosen for the same slot.
        fh.type = java.lang.Integer.class;
        holders[0] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 1;
        fh.name = "idp";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Boolean.class;
        holders[1] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 2;
        fh.name = "msgCustom";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Integer.class;
        holders[2] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 3;
        fh.name = "name";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.String.class;
        holders[3] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 4;
        fh.name = "orgFlag";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Integer.class;
        holders[4] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 5;
        fh.name = "orgId";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Long.class;
        holders[5] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 6;
        fh.name = "realmId";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Long.class;
        holders[6] = fh;
    }{
        FieldHolder fh = new FieldHolder();
        fh.index = 7;
        fh.name = "themeCustom";
        fh.nameBytes = fh.name.getBytes();
        fh.type = java.lang.Integer.class;
        holders[7] = fh;
    }        return holders;
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        // Slot types are Integer for 0, 2, 4 and 7, Boolean for 1, String for 3 and Long for 5 and
        // 6, and each encoder must match its slot's holder type. The encoder passed in must be a
        // NormalObjectEncoder, or the cast below throws ClassCastException.
        TypeEncoder encoders[]=new TypeEncoder[8];
            encoders[0] = IntegerEncoder.getInstance(); 
            encoders[1] = BooleanEncoder.getInstance(); 
            encoders[2] = IntegerEncoder.getInstance(); 
            encoders[3] = StringEncoder.getInstance(); 
            encoders[4] = IntegerEncoder.getInstance(); 
            encoders[5] = LongEncoder.getInstance(); 
            encoders[6] = LongEncoder.getInstance(); 
            encoders[7] = IntegerEncoder.getInstance(); 
        ((NormalObjectEncoder)encoder).initialize(encoders,this);
    }

   @Override
   public byte[] serialize(){
    	// Hands this scheme to SchemeUtils, which produces the byte form.
    	return SchemeUtils.serialize(this);
    }

    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean fromJson) {

        // Decoders mirror the encoder slots: number-to-Integer for 0, 2, 4 and 7,
        // number-to-Boolean for 1, raw-to-String for 3 and number-to-Long for 5 and 6. The decoder
        // passed in must be an OBufObjectToDecoder, or the cast throws ClassCastException.
        TypeDecoder decoders[]=new TypeDecoder[8];
        decoders[0] = NumberToIntegerDecoder.getInstance();
        decoders[1] = NumberToBooleanDecoder.getInstance();
        decoders[2] = NumberToIntegerDecoder.getInstance();
        decoders[3] = RawToStringDecoder.getInstance();
        decoders[4] = NumberToIntegerDecoder.getInstance();
        decoders[5] = NumberToLongDecoder.getInstance();
        decoders[6] = NumberToLongDecoder.getInstance();
        decoders[7] = NumberToIntegerDecoder.getInstance();
        ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders,this);
    }

    @Override
    public String getTypeName() {
        // The name is the model's fully qualified class name, so renaming or moving
        // EntRealmOrgModel changes this value.
        return EntRealmOrgModel.class.getName();
    }
}
