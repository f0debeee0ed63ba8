/*
 * Describes SuperUserSettingObject to the obuf serializer as three indexed fields, 0 to 2: a
 * boolean, a list of strings and a map from strings to integers. createInstance makes an empty
 * object, and getFieldValue and setFieldValue read and write a field chosen by index.
 * createFieldHolders gives each index its name, name bytes and declared type. prepareEncoder and
 * prepareDecoder fill arrays of per-field coders in that same index order and hand them, together
 * with this scheme, to the object encoder or decoder. An index has to mean the same field in every
 * one of these methods, or values land in the wrong field or fail their casts.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SuperUserSettingObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new SuperUserSettingObject();
  }

  @Override
  public void setFieldValue(Object obj, int index, Object value) {
    // Index 0 unboxes, so a null value there throws NullPointerException, while indexes 1 and 2
    // store the reference as given, null included. An index outside 0 to 2 matches no case and
    // leaves the object untouched.
    switch (index) {
      case 0: 
        ((SuperUserSettingObject)obj).open = ((Boolean)value).booleanValue();
        break;
      case 1: 
        ((SuperUserSettingObject)obj).permitStaffIds = ((List)value);
        break;
      case 2: 
        ((SuperUserSettingObject)obj).protectSwitch = ((Map)value);
    }
  }

  @Override
  public Object getFieldValue(Object obj, int index) {
    // The primitive flag is boxed on the way out. Any index outside 0 to 2 falls through to the
    // null return below.
    switch (index) {
      case 0: 
        return Boolean.valueOf(((SuperUserSettingObject)obj).open);
      case 1: 
        return ((SuperUserSettingObject)obj).permitStaffIds;
      case 2: 
        return ((SuperUserSettingObject)obj).protectSwitch;
    }
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // The array length of 3 has to equal the field count and the sizes of the encoder and decoder
    // arrays, because slot i serves index i throughout.
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder tempholder = new FieldHolder();
    tempholder.index = 0;
    tempholder.name = "open";
    // getBytes() uses the platform default charset. For an ASCII name like this one, the bytes are
    // the same as in UTF-8.
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Boolean.TYPE;
    
    holders[0] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 1;
    tempholder.name = "permitStaffIds";
    tempholder.nameBytes = tempholder.name.getBytes();
    // Records the generic type List<String>, with a null owner type, so the element type is known
    // at runtime despite erasure.
    tempholder.type = new CustomParameterizedType(List.class, new Type[] { String.class }, null);
    
    holders[1] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 2;
    tempholder.name = "protectSwitch";
    tempholder.nameBytes = tempholder.name.getBytes();
    // Declares the map as Map<String, Integer>, type arguments in key then value order.
    tempholder.type = new CustomParameterizedType(Map.class, new Type[] { String.class, Integer.class }, null);
    
    holders[2] = tempholder;
    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = PrimitiveBooleanEncoder.getInstance();
    encoders[1] = ListEncoder.getOrCreate(StringEncoder.getInstance());
    // The map encoder is built from a string encoder for keys and an Integer encoder for values,
    // matching the declared Map<String, Integer>.
    encoders[2] = MapEncoder.getOrCreate(StringEncoder.getInstance(), IntegerEncoder.getInstance());
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates to SchemeUtils.toBytes, passing this scheme itself.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean raw) {
    TypeDecoder[] decoders = new TypeDecoder[3];
    // Decoders pair with the encoders above by index. The list and map decoders are built with new
    // on each call, while the element and flag decoders come from getInstance.
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[1] = new ListToListDecoder(RawToStringDecoder.getInstance());
    decoders[2] = new MapToMapDecoder(RawToStringDecoder.getInstance(), NumberToIntegerDecoder.getInstance());
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name of the described class.
    return SuperUserSettingObject.class.getName();
  }
}
