package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Field table for CardProfileObject: twelve fields with indexes 0 to 11, where slots 1 to 4 hold
 * nested objects that have their own schemes. An index must name the same field in both switches,
 * the holder array, and the encoder and decoder arrays. Names run in ASCII order, so orgId
 * precedes orgName.
 */
public class CardProfileObject$$Scheme extends NormalScheme {

  /**
   * CardProfileObject needs a no-argument constructor reachable from this package.
   */
  @Override
  public Object a() {
    return new CardProfileObject();
  }

  /**
   * Indexes 8 and 11 take a Long, 1 to 4 their nested object types, and the rest a String. A value
   * of another type throws ClassCastException. An index outside 0 to 11 is ignored.
   */
  @Override
  public void a(Object object, int index, Object value) {
    switch(index) {
      case 0:
        ((CardProfileObject)object).address = (String)value;
        break;
      case 1:
        ((CardProfileObject)object).cardDynamicObject = (CardDynamicObject)value;
        break;
      case 2:
        ((CardProfileObject)object).cardExtensionObject = (CardExtensionObject)value;
        break;
      case 3:
        ((CardProfileObject)object).cardSettingObject = (CardSettingObject)value;
        break;
      case 4:
        ((CardProfileObject)object).cardStyleObject = (CardStyleObject)value;
        break;
      case 5:
        ((CardProfileObject)object).email = (String)value;
        break;
      case 6:
        ((CardProfileObject)object).introduce = (String)value;
        break;
      case 7:
        ((CardProfileObject)object).jobPosition = (String)value;
        break;
      case 8:
        ((CardProfileObject)object).orgId = (Long)value;
        break;
      case 9:
        ((CardProfileObject)object).orgName = (String)value;
        break;
      case 10:
        ((CardProfileObject)object).title = (String)value;
        break;
      case 11:
        ((CardProfileObject)object).uid = (Long)value;
        break;
    }
  }

  /**
   * orgId and uid come back boxed as Long. An index outside 0 to 11 returns null.
   */
  @Override
  public Object a(Object object, int index) {
    switch(index) {
      case 0:
        return ((CardProfileObject)object).address;
      case 1:
        return ((CardProfileObject)object).cardDynamicObject;
      case 2:
        return ((CardProfileObject)object).cardExtensionObject;
      case 3:
        return ((CardProfileObject)object).cardSettingObject;
      case 4:
        return ((CardProfileObject)object).cardStyleObject;
      case 5:
        return ((CardProfileObject)object).email;
      case 6:
        return ((CardProfileObject)object).introduce;
      case 7:
        return ((CardProfileObject)object).jobPosition;
      case 8:
        return ((CardProfileObject)object).orgId;
      case 9:
        return ((CardProfileObject)object).orgName;
      case 10:
        return ((CardProfileObject)object).title;
      case 11:
        return ((CardProfileObject)object).uid;
    }
    return null;
  }

  @Override
  public FieldHolder[] b() {
    // The length must stay 12, one entry per field.
    FieldHolder[] fieldHolders = new FieldHolder[12];
    FieldHolder fieldHolder = new FieldHolder();
    fieldHolder.b = 0;
    fieldHolder.c = "address";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[0] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 1;
    fieldHolder.c = "cardDynamicObject";
    fieldHolder.d = fieldHolder.c.getBytes();
    // For slots 1 to 4 the holder type is the nested class. It must match the nested scheme given
    // to the encoder and decoder at the same index.
    fieldHolder.e = CardDynamicObject.class;
    fieldHolders[1] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 2;
    fieldHolder.c = "cardExtensionObject";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = CardExtensionObject.class;
    fieldHolders[2] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 3;
    fieldHolder.c = "cardSettingObject";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = CardSettingObject.class;
    fieldHolders[3] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 4;
    fieldHolder.c = "cardStyleObject";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = CardStyleObject.class;
    fieldHolders[4] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 5;
    fieldHolder.c = "email";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[5] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 6;
    fieldHolder.c = "introduce";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[6] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 7;
    fieldHolder.c = "jobPosition";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[7] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 8;
    fieldHolder.c = "orgId";
    fieldHolder.d = fieldHolder.c.getBytes();
    // orgId and uid are the only long fields, so encoder and decoder slots 8 and 11 use the long
    // pair to match.
    fieldHolder.e = long.class;
    fieldHolders[8] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 9;
    fieldHolder.c = "orgName";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[9] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 10;
    fieldHolder.c = "title";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[10] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 11;
    fieldHolder.c = "uid";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = long.class;
    fieldHolders[11] = fieldHolder;
    return fieldHolders;
  }

  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] fieldEncoders = new TypeEncoder[12];
    fieldEncoders[0] = StringEncoder.a();
    // Each nested field gets its encoder through that class's own scheme, and the builder creates
    // a new scheme each time it is invoked. Slots 1 to 4 must keep the same class order as the
    // holder array: Dynamic, Extension, Setting, Style.
    fieldEncoders[1] = NormalScheme.a(CardDynamicObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardDynamicObject$$Scheme();
      }
    }).h();
    fieldEncoders[2] = NormalScheme.a(CardExtensionObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardExtensionObject$$Scheme();
      }
    }).h();
    fieldEncoders[3] = NormalScheme.a(CardSettingObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardSettingObject$$Scheme();
      }
    }).h();
    fieldEncoders[4] = NormalScheme.a(CardStyleObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardStyleObject$$Scheme();
      }
    }).h();
    fieldEncoders[5] = StringEncoder.a();
    fieldEncoders[6] = StringEncoder.a();
    fieldEncoders[7] = StringEncoder.a();
    fieldEncoders[8] = PrimitiveLongEncoder.a();
    fieldEncoders[9] = StringEncoder.a();
    fieldEncoders[10] = StringEncoder.a();
    fieldEncoders[11] = PrimitiveLongEncoder.a();
    ((NormalObjectEncoder)encoder).a(fieldEncoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  /**
   * Decoder slots mirror the encoder slots. lazyUTF8Decode is passed on only to the four nested
   * object decoders, so they get the same flag as this call.
   */
  @Override
  public void a(TypeDecoder decoder, boolean lazyUTF8Decode) {
    TypeDecoder[] fieldDecoders = new TypeDecoder[12];
    fieldDecoders[0] = RawToStringDecoder.a();
    fieldDecoders[1] = NormalScheme.a(CardDynamicObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardDynamicObject$$Scheme();
      }
    }).b(lazyUTF8Decode);
    fieldDecoders[2] = NormalScheme.a(CardExtensionObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardExtensionObject$$Scheme();
      }
    }).b(lazyUTF8Decode);
    fieldDecoders[3] = NormalScheme.a(CardSettingObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardSettingObject$$Scheme();
      }
    }).b(lazyUTF8Decode);
    fieldDecoders[4] = NormalScheme.a(CardStyleObject.class, new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new CardStyleObject$$Scheme();
      }
    }).b(lazyUTF8Decode);
    fieldDecoders[5] = RawToStringDecoder.a();
    fieldDecoders[6] = RawToStringDecoder.a();
    fieldDecoders[7] = RawToStringDecoder.a();
    fieldDecoders[8] = PrimitiveNumberToPrimitiveLongDecoder.a();
    fieldDecoders[9] = RawToStringDecoder.a();
    fieldDecoders[10] = RawToStringDecoder.a();
    fieldDecoders[11] = PrimitiveNumberToPrimitiveLongDecoder.a();
    ((OBufObjectToDecoder)decoder).a(fieldDecoders, this);
  }

  /**
   * Gives "com.alibaba.android.dingtalk.userbase.model.CardProfileObject". Moving or renaming the
   * class changes this string.
   */
  @Override
  public String d() {
    return CardProfileObject.class.getName();
  }
}
