/*
 * Connects CardProfileObject to the obuf serializer over twelve slots, 0 to 11. These hold
 * strings, two longs (orgId and uid) and four nested card objects in slots 1 to 4. The accessor
 * switches, the field holders and the encoder and decoder tables all share this index order, so
 * each field edit must touch all of them and keep the sizes at 12. Nested slots get their codecs
 * from the nested type's scheme, looked up through NormalScheme.getScheme with a Builder that
 * constructs that type's $$Scheme. CardExtensionObject$$Scheme and the other three nested schemes
 * therefore take part in encoding and decoding a profile.
 */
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

public class CardProfileObject$$Scheme extends NormalScheme {

  /**
   * Returns a new CardProfileObject for setFieldValue to fill.
   */
  @Override
  public Object createInstance() {
    return new CardProfileObject();
  }

  /**
   * Casts to each slot's boxed or object type: slots 1 to 4 expect the nested card objects, and
   * slots 8 and 11 expect a Long. So index 8 with Long 42 sets orgId to 42, and a value of the
   * wrong class throws ClassCastException. Indexes outside 0 to 11 change nothing.
   */
  @Override
  public void setFieldValue(Object object, int index, Object value) {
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
   * Uses the same slot order as setFieldValue. orgId and uid come back boxed as Long, the nested
   * objects as the references held, and any other index yields null.
   */
  @Override
  public Object getFieldValue(Object object, int index) {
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

  /**
   * Describes each slot with its name, its nameBytes (from the platform default charset) and its
   * Java type. Nested slots record their model class, and orgId and uid record long.class.
   */
  @Override
  public FieldHolder[] createFieldHolders() {
    FieldHolder[] fieldHolders = new FieldHolder[12];
    FieldHolder fieldHolder = new FieldHolder();
    fieldHolder.index = 0;
    fieldHolder.name = "address";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[0] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 1;
    fieldHolder.name = "cardDynamicObject";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = CardDynamicObject.class;
    fieldHolders[1] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 2;
    fieldHolder.name = "cardExtensionObject";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = CardExtensionObject.class;
    fieldHolders[2] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 3;
    fieldHolder.name = "cardSettingObject";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = CardSettingObject.class;
    fieldHolders[3] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 4;
    fieldHolder.name = "cardStyleObject";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = CardStyleObject.class;
    fieldHolders[4] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 5;
    fieldHolder.name = "email";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[5] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 6;
    fieldHolder.name = "introduce";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[6] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 7;
    fieldHolder.name = "jobPosition";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[7] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 8;
    fieldHolder.name = "orgId";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = long.class;
    fieldHolders[8] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 9;
    fieldHolder.name = "orgName";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[9] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 10;
    fieldHolder.name = "title";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[10] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 11;
    fieldHolder.name = "uid";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = long.class;
    fieldHolders[11] = fieldHolder;
    return fieldHolders;
  }

  /**
   * Position i in this table encodes slot i, so the order must follow createFieldHolders; the cast
   * at the end requires a NormalObjectEncoder.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] fieldEncoders = new TypeEncoder[12];
    fieldEncoders[0] = StringEncoder.getInstance();
    // The Builder is handed to getScheme along with the class and only constructs a
    // CardDynamicObject$$Scheme; the encoder taken from the returned scheme writes the nested
    // object for slot 1.
    fieldEncoders[1] = NormalScheme.getScheme(CardDynamicObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardDynamicObject$$Scheme();
      }
    }).getEncoder();
    // The same lookup for slot 2 ties this encoder table to CardExtensionObject$$Scheme and its
    // own nine-slot layout.
    fieldEncoders[2] = NormalScheme.getScheme(CardExtensionObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardExtensionObject$$Scheme();
      }
    }).getEncoder();
    // Slot 3 uses the encoder from the CardSettingObject scheme, obtained the same way.
    fieldEncoders[3] = NormalScheme.getScheme(CardSettingObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardSettingObject$$Scheme();
      }
    }).getEncoder();
    // Slot 4 uses the encoder from the CardStyleObject scheme, obtained the same way.
    fieldEncoders[4] = NormalScheme.getScheme(CardStyleObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardStyleObject$$Scheme();
      }
    }).getEncoder();
    fieldEncoders[5] = StringEncoder.getInstance();
    fieldEncoders[6] = StringEncoder.getInstance();
    fieldEncoders[7] = StringEncoder.getInstance();
    // orgId in slot 8 and uid in slot 11 use the primitive long encoder, matching long.class in
    // the field holders.
    fieldEncoders[8] = PrimitiveLongEncoder.getInstance();
    fieldEncoders[9] = StringEncoder.getInstance();
    fieldEncoders[10] = StringEncoder.getInstance();
    fieldEncoders[11] = PrimitiveLongEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(fieldEncoders, this);
  }

  /**
   * Delegates to SchemeUtils.toBytes for this scheme.
   */
  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  /**
   * Builds the decoders in the encoder order. lazyUTF8Decode is passed on to the four nested
   * schemes' getDecoder calls, while the string slots here use RawToStringDecoder. The cast at the
   * end requires an OBufObjectToDecoder.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazyUTF8Decode) {
    TypeDecoder[] fieldDecoders = new TypeDecoder[12];
    fieldDecoders[0] = RawToStringDecoder.getInstance();
    // The nested decoder for slot 1 is fetched the same way as its encoder, through getScheme with
    // a Builder for CardDynamicObject$$Scheme.
    fieldDecoders[1] = NormalScheme.getScheme(CardDynamicObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardDynamicObject$$Scheme();
      }
    }).getDecoder(lazyUTF8Decode);
    fieldDecoders[2] = NormalScheme.getScheme(CardExtensionObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardExtensionObject$$Scheme();
      }
    }).getDecoder(lazyUTF8Decode);
    fieldDecoders[3] = NormalScheme.getScheme(CardSettingObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardSettingObject$$Scheme();
      }
    }).getDecoder(lazyUTF8Decode);
    fieldDecoders[4] = NormalScheme.getScheme(CardStyleObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardStyleObject$$Scheme();
      }
    }).getDecoder(lazyUTF8Decode);
    fieldDecoders[5] = RawToStringDecoder.getInstance();
    fieldDecoders[6] = RawToStringDecoder.getInstance();
    fieldDecoders[7] = RawToStringDecoder.getInstance();
    // Slots 8 and 11 decode with the long decoder, matching PrimitiveLongEncoder on the write
    // side.
    fieldDecoders[8] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    fieldDecoders[9] = RawToStringDecoder.getInstance();
    fieldDecoders[10] = RawToStringDecoder.getInstance();
    fieldDecoders[11] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(fieldDecoders, this);
  }

  /**
   * Class.getName gives the fully qualified name of CardProfileObject.
   */
  @Override
  public String getTypeName() {
    return CardProfileObject.class.getName();
  }
}
