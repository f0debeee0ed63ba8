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

/**
 * Serialization scheme for CardStyleObject, with ten fields at indices 0 to 9 in alphabetical name
 * order. Index 2 is the only boolean and index 8 the only map; the other eight are strings. Each
 * index must name the same field in the encoder and decoder arrays, both switches and the holder
 * array.
 */
public class CardStyleObject$$Scheme extends NormalScheme {
  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[10];
    encoders[0] = StringEncoder.a();
    encoders[1] = StringEncoder.a();
    encoders[2] = PrimitiveBooleanEncoder.a();
    encoders[3] = StringEncoder.a();
    encoders[4] = StringEncoder.a();
    encoders[5] = StringEncoder.a();
    encoders[6] = StringEncoder.a();
    encoders[7] = StringEncoder.a();
    // Keys and values of themeConfig are both encoded as strings, matching the Map<String, String>
    // type declared for holder 8.
    encoders[8] = MapEncoder.a(StringEncoder.a(), StringEncoder.a());
    encoders[9] = StringEncoder.a();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean lazy) {
    TypeDecoder[] decoders = new TypeDecoder[10];
    decoders[0] = RawToStringDecoder.a();
    decoders[1] = RawToStringDecoder.a();
    // Only index 2 uses the boolean decoder, mirroring the boolean encoder at the same index.
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[3] = RawToStringDecoder.a();
    decoders[4] = RawToStringDecoder.a();
    decoders[5] = RawToStringDecoder.a();
    decoders[6] = RawToStringDecoder.a();
    decoders[7] = RawToStringDecoder.a();
    // The key decoder comes first and the value decoder second, in the same order as the encoders
    // passed to MapEncoder.a at index 8.
    decoders[8] = new MapToMapDecoder(RawToStringDecoder.a(), RawToStringDecoder.a());
    decoders[9] = RawToStringDecoder.a();
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public String d() {
    return CardStyleObject.class.getName();
  }

  @Override
  public Object a() {
    return new CardStyleObject();
  }

  @Override
  public void a(Object instance, int fieldIndex, Object fieldValue) {
    // Indices outside 0 to 9 leave the instance unchanged. A value of the wrong type throws
    // ClassCastException.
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
  public Object a(Object instance, int fieldIndex) {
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
    // Unknown indices yield null, the same result as a string field that was never set.
    return null;
  }

  @Override
  public FieldHolder[] b() {
    FieldHolder[] holders = new FieldHolder[10];
    FieldHolder holder;
    holder = new FieldHolder();
    holder.b = 0;
    holder.c = "bgColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "btnBlockColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "canChange";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "nameBlockColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.b = 4;
    holder.c = "orgThemeId";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.b = 5;
    holder.c = "qrColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[5] = holder;
    holder = new FieldHolder();
    holder.b = 6;
    holder.c = "telBlockColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[6] = holder;
    holder = new FieldHolder();
    holder.b = 7;
    holder.c = "theme";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[7] = holder;
    holder = new FieldHolder();
    holder.b = 8;
    holder.c = "themeConfig";
    holder.d = holder.c.getBytes();
    // The key and value type arguments are String and String. Changing them requires changing the
    // encoder and decoder at index 8 too.
    holder.e = new CustomParameterizedType(Map.class, new Type[]{
        String.class,
        String.class
    }, null);
    holders[8] = holder;
    holder = new FieldHolder();
    holder.b = 9;
    holder.c = "titleBlockColor";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[9] = holder;
    return holders;
  }
}
