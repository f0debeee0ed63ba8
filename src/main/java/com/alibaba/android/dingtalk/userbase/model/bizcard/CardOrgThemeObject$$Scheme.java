/*
 * Describes to the obuf serializer how to build, read and write a CardOrgThemeObject by a fixed
 * field index from 0 to 9, with the fields ordered alphabetically by name. createFieldHolders
 * gives each index its name and declared type, and prepareEncoder and prepareDecoder put one
 * encoder or decoder per index in the same order. setFieldValue and getFieldValue then reach the
 * field for an index through a switch. All five tables must list the ten indexes in the same
 * order: inserting a field means renumbering every later case in each of them, or values land in
 * the wrong field.
 */
package com.alibaba.android.dingtalk.userbase.model.bizcard;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Each override works on the instance passed in and keeps no state of its own, so one scheme can
 * serve every CardOrgThemeObject.
 */
public class CardOrgThemeObject$$Scheme extends NormalScheme {
    @Override
    public Object createInstance() {
        // Creates an empty object that the decoder then fills one field at a time through
        // setFieldValue.
        return new CardOrgThemeObject();
    }

    @Override
    public void setFieldValue(Object object, int index, Object value) {
        // The value must already have the type that the decoder at the same index in
        // prepareDecoder produces, or the cast throws ClassCastException; an index outside 0 to 9
        // matches no case and is silently ignored.
        switch (index) {
            case 0:
                ((CardOrgThemeObject) object).active = (Boolean) value;
                break;
            case 1:
                ((CardOrgThemeObject) object).bgMediaId = (String) value;
                break;
            case 2:
                ((CardOrgThemeObject) object).color = (String) value;
                break;
            case 3:
                ((CardOrgThemeObject) object).defaultTheme = (Boolean) value;
                break;
            case 4:
                ((CardOrgThemeObject) object).id = (Long) value;
                break;
            case 5:
                ((CardOrgThemeObject) object).logoMediaId = (String) value;
                break;
            case 6:
                ((CardOrgThemeObject) object).orgId = (Long) value;
                break;
            case 7:
                ((CardOrgThemeObject) object).templates = (String) value;
                break;
            case 8:
                ((CardOrgThemeObject) object).themeConfig = (Map) value;
                break;
            case 9:
                ((CardOrgThemeObject) object).type = (Integer) value;
                break;
        }
    }

    @Override
    public Object getFieldValue(Object object, int index) {
        // Reading a primitive field here returns it boxed, for example an id of 42 comes back as a
        // Long.
        switch (index) {
            case 0:
                return ((CardOrgThemeObject) object).active;
            case 1:
                return ((CardOrgThemeObject) object).bgMediaId;
            case 2:
                return ((CardOrgThemeObject) object).color;
            case 3:
                return ((CardOrgThemeObject) object).defaultTheme;
            case 4:
                return ((CardOrgThemeObject) object).id;
            case 5:
                return ((CardOrgThemeObject) object).logoMediaId;
            case 6:
                return ((CardOrgThemeObject) object).orgId;
            case 7:
                return ((CardOrgThemeObject) object).templates;
            case 8:
                return ((CardOrgThemeObject) object).themeConfig;
            case 9:
                return ((CardOrgThemeObject) object).type;
            // An unknown index yields null rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Builds the field metadata. Each holder's index equals its array slot, which is what ties a
     * name to the matching case in the switches and the matching coder slot.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // The size of 10 must equal the number of fields; a larger array would leave null slots
        // and a smaller one would throw ArrayIndexOutOfBoundsException.
        FieldHolder[] holders = new FieldHolder[10];
        FieldHolder holder0 = new FieldHolder();
        holder0.index = 0;
        holder0.name = "active";
        // getBytes() with no argument encodes in the platform default charset.
        holder0.nameBytes = holder0.name.getBytes();
        // Boolean.TYPE is the primitive boolean class, not Boolean.class; id, orgId and type
        // likewise use the primitive Long.TYPE and Integer.TYPE.
        holder0.type = Boolean.TYPE;
        // The counter i through i9 only steps through the slots 0 to 9, so each holder goes into
        // the slot equal to its own index.
        int i = 0 + 1;
        holders[0] = holder0;
        FieldHolder holder1 = new FieldHolder();
        holder1.index = 1;
        holder1.name = "bgMediaId";
        holder1.nameBytes = holder1.name.getBytes();
        holder1.type = String.class;
        int i2 = i + 1;
        holders[i] = holder1;
        FieldHolder holder2 = new FieldHolder();
        holder2.index = 2;
        holder2.name = "color";
        holder2.nameBytes = holder2.name.getBytes();
        holder2.type = String.class;
        int i3 = i2 + 1;
        holders[i2] = holder2;
        FieldHolder holder3 = new FieldHolder();
        holder3.index = 3;
        holder3.name = "defaultTheme";
        holder3.nameBytes = holder3.name.getBytes();
        holder3.type = Boolean.TYPE;
        int i4 = i3 + 1;
        holders[i3] = holder3;
        FieldHolder holder4 = new FieldHolder();
        holder4.index = 4;
        holder4.name = "id";
        holder4.nameBytes = holder4.name.getBytes();
        holder4.type = Long.TYPE;
        int i5 = i4 + 1;
        holders[i4] = holder4;
        FieldHolder holder5 = new FieldHolder();
        holder5.index = 5;
        holder5.name = "logoMediaId";
        holder5.nameBytes = holder5.name.getBytes();
        holder5.type = String.class;
        int i6 = i5 + 1;
        holders[i5] = holder5;
        FieldHolder holder6 = new FieldHolder();
        holder6.index = 6;
        holder6.name = "orgId";
        holder6.nameBytes = holder6.name.getBytes();
        holder6.type = Long.TYPE;
        int i7 = i6 + 1;
        holders[i6] = holder6;
        FieldHolder holder7 = new FieldHolder();
        holder7.index = 7;
        holder7.name = "templates";
        holder7.nameBytes = holder7.name.getBytes();
        holder7.type = String.class;
        int i8 = i7 + 1;
        holders[i7] = holder7;
        FieldHolder holder8 = new FieldHolder();
        holder8.index = 8;
        holder8.name = "themeConfig";
        holder8.nameBytes = holder8.name.getBytes();
        // Records the full generic type Map<String, String> with no owner type, since Map.class
        // alone would lose the key and value types.
        holder8.type = new CustomParameterizedType(Map.class, new Type[]{String.class, String.class}, (Type) null);
        int i9 = i8 + 1;
        holders[i8] = holder8;
        FieldHolder holder9 = new FieldHolder();
        holder9.index = 9;
        holder9.name = "type";
        holder9.nameBytes = holder9.name.getBytes();
        holder9.type = Integer.TYPE;
        holders[i9] = holder9;
        return holders;
    }

    /**
     * Slot n of the array encodes field n: booleans at 0 and 3, longs at 4 and 6, the int at 9,
     * strings at 1, 2, 5 and 7, and at 8 a map encoder with string keys and string values.
     */
    @Override
    public void prepareEncoder(TypeEncoder typeEncoder) {
        TypeEncoder tempArray0 = PrimitiveBooleanEncoder.getInstance();
        TypeEncoder tempArray1 = StringEncoder.getInstance();
        TypeEncoder tempArray2 = StringEncoder.getInstance();
        // The passed encoder must be a NormalObjectEncoder, otherwise the cast throws
        // ClassCastException.
        TypeEncoder[] tempArray = {tempArray0, tempArray1, tempArray2, PrimitiveBooleanEncoder.getInstance(), PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), PrimitiveLongEncoder.getInstance(), StringEncoder.getInstance(), MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance()), PrimitiveIntegerEncoder.getInstance()};
        ((NormalObjectEncoder) typeEncoder).initialize(tempArray, this);
    }

    @Override
    public byte[] serialize() {
        // Delegates the byte form of this scheme to SchemeUtils.
        byte[] result = SchemeUtils.serialize(this);
        return result;
    }

    /**
     * Mirrors prepareEncoder slot for slot. Here the passed decoder must be an
     * OBufObjectToDecoder, or the cast throws.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean _convertToDecoder) {
        // Both booleans, at 0 and 3, are decoded from a number, and the longs and the int are
        // likewise converted from a numeric value.
        TypeDecoder decoder0 = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        TypeDecoder decoder1 = RawToStringDecoder.getInstance();
        TypeDecoder decoder2 = RawToStringDecoder.getInstance();
        TypeDecoder decoder3 = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        TypeDecoder decoder4 = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        TypeDecoder decoder5 = RawToStringDecoder.getInstance();
        TypeDecoder decoder6 = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        TypeDecoder decoder7 = RawToStringDecoder.getInstance();
        // A fresh map decoder is built on each call, with raw-to-string decoders for both keys and
        // values to match the Map<String, String> holder.
        TypeDecoder decoder8 = new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance());
        TypeDecoder[] decoders = {decoder0, decoder1, decoder2, decoder3, decoder4, decoder5, decoder6, decoder7, decoder8, PrimitiveNumberToPrimitiveIntegerDecoder.getInstance()};
        ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
    }

    @Override
    public String getTypeName() {
        // Returns the fully qualified class name, so renaming or moving CardOrgThemeObject changes
        // this value.
        return CardOrgThemeObject.class.getName();
    }
}
