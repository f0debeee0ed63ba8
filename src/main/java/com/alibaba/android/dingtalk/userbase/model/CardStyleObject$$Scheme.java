/*
 * Maps CardStyleObject's ten fields onto index-aligned tables for the obuf serializer: eight
 * strings, the boolean canChange at index 2 and the Map<String,String> themeConfig at index 8. For
 * each index i, the encoder slot, decoder slot, setFieldValue and getFieldValue cases, and
 * FieldHolder all describe the same field. Indices follow alphabetical order of the field names.
 * prepareEncoder and prepareDecoder hand these tables to the codec they are given. Decoding goes
 * through createInstance and then setFieldValue once per index, and encoding reads fields through
 * getFieldValue.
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
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

public class CardStyleObject$$Scheme extends NormalScheme {
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    // Size 10 must equal the field count, and indices 2 and 8 are the only non-string slots, so
    // reordering fields means moving those encoders as well.
    TypeEncoder[] encoders = new TypeEncoder[10];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    encoders[2] = PrimitiveBooleanEncoder.getInstance();
    encoders[3] = StringEncoder.getInstance();
    encoders[4] = StringEncoder.getInstance();
    encoders[5] = StringEncoder.getInstance();
    encoders[6] = StringEncoder.getInstance();
    encoders[7] = StringEncoder.getInstance();
    // The map slot is built from two String encoders, matching the String key and value types
    // recorded for index 8 in createFieldHolders.
    encoders[8] = MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance());
    encoders[9] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates to SchemeUtils, passing this scheme itself.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazy) {
    // Must line up slot for slot with prepareEncoder: RawToStringDecoder wherever a StringEncoder
    // was used, with the boolean decoder at 2 and the map decoder at 8.
    TypeDecoder[] decoders = new TypeDecoder[10];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[3] = RawToStringDecoder.getInstance();
    decoders[4] = RawToStringDecoder.getInstance();
    decoders[5] = RawToStringDecoder.getInstance();
    decoders[6] = RawToStringDecoder.getInstance();
    decoders[7] = RawToStringDecoder.getInstance();
    // Unlike the shared getInstance decoders, a new MapToMapDecoder is constructed on every call,
    // wrapping String decoders for keys and values.
    decoders[8] = new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance());
    decoders[9] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name of CardStyleObject.
    return CardStyleObject.class.getName();
  }

  @Override
  public Object createInstance() {
    // Blank target that setFieldValue fills as decoded values arrive.
    return new CardStyleObject();
  }

  @Override
  public void setFieldValue(Object instance, int fieldIndex, Object fieldValue) {
    // Each case casts to the type that its decoder slot produces, so a mismatched value throws
    // ClassCastException, and an index outside 0 to 9 is ignored.
    switch(fieldIndex) {
      case 0: {
        ((CardStyleObject)instance).bgColor = (String)fieldValue;
        break;
      }
      case 1: {
        ((CardStyleObject)instance).btnBlockColor = (String)fieldValue;
        break;
      }
      case 2: {
        ((CardStyleObject)instance).canChange = (Boolean)fieldValue;
        break;
      }
      case 3: {
        ((CardStyleObject)instance).nameBlockColor = (String)fieldValue;
        break;
      }
      case 4: {
        ((CardStyleObject)instance).orgThemeId = (String)fieldValue;
        break;
      }
      case 5: {
        ((CardStyleObject)instance).qrColor = (String)fieldValue;
        break;
      }
      case 6: {
        ((CardStyleObject)instance).telBlockColor = (String)fieldValue;
        break;
      }
      case 7: {
        ((CardStyleObject)instance).theme = (String)fieldValue;
        break;
      }
      // The themeConfig value is cast to the raw Map, so its String key and value types are not
      // checked here.
      case 8: {
        ((CardStyleObject)instance).themeConfig = (Map)fieldValue;
        break;
      }
      case 9: {
        ((CardStyleObject)instance).titleBlockColor = (String)fieldValue;
        break;
      }
    }
  }

  @Override
  public Object getFieldValue(Object instance, int fieldIndex) {
    switch(fieldIndex) {
      case 0: {
        return ((CardStyleObject)instance).bgColor;
      }
      case 1: {
        return ((CardStyleObject)instance).btnBlockColor;
      }
      case 2: {
        return ((CardStyleObject)instance).canChange;
      }
      case 3: {
        return ((CardStyleObject)instance).nameBlockColor;
      }
      case 4: {
        return ((CardStyleObject)instance).orgThemeId;
      }
      case 5: {
        return ((CardStyleObject)instance).qrColor;
      }
      case 6: {
        return ((CardStyleObject)instance).telBlockColor;
      }
      case 7: {
        return ((CardStyleObject)instance).theme;
      }
      case 8: {
        return ((CardStyleObject)instance).themeConfig;
      }
      case 9: {
        return ((CardStyleObject)instance).titleBlockColor;
      }
    }
    // Reached only for an index outside 0 to 9.
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // Holders are created fresh per call, and each holder's index, name and type must agree with
    // the switch case and codec slots of the same number.
    FieldHolder[] holders = new FieldHolder[10];
    FieldHolder holder;
    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "bgColor";
    // The name bytes use the platform default charset, but because the names are ASCII, any
    // ASCII-compatible default gives the same bytes.
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "btnBlockColor";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "canChange";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "nameBlockColor";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "orgThemeId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "qrColor";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[5] = holder;
    holder = new FieldHolder();
    holder.index = 6;
    holder.name = "telBlockColor";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[6] = holder;
    holder = new FieldHolder();
    holder.index = 7;
    holder.name = "theme";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[7] = holder;
    holder = new FieldHolder();
    holder.index = 8;
    holder.name = "themeConfig";
    holder.nameBytes = holder.name.getBytes();
    // A plain Class cannot express Map<String,String>, so a CustomParameterizedType carries Map
    // together with its two String type arguments.
    holder.type = new CustomParameterizedType(Map.class, new Type[]{
        String.class,
        String.class
    }, null);
    holders[8] = holder;
    holder = new FieldHolder();
    holder.index = 9;
    holder.name = "titleBlockColor";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[9] = holder;
    return holders;
  }
}
