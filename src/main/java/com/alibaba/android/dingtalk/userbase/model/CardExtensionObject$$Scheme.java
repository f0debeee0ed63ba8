package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Field table for CardExtensionObject, with field indexes 0 to 8. An index must mean the same
 * field in both switches, the holder array, and the encoder and decoder arrays. Adding, removing
 * or reordering a field means changing all five together. Names run in ASCII order, so
 * orgAuthLevel (capital L) comes before orgAuthed.
 */
public class CardExtensionObject$$Scheme extends NormalScheme {

  /**
   * CardExtensionObject needs a no-argument constructor that this package can reach.
   */
  @Override
  public Object a() {
    return new CardExtensionObject();
  }

  /**
   * An index outside 0 to 8 is ignored and leaves the object unchanged. A value of the wrong boxed
   * type throws ClassCastException.
   */
  @Override
  public void a(Object object, int index, Object value) {
    switch(index) {
      case 0:
        ((CardExtensionObject)object).cardAuthed = (Boolean)value;
        break;
      case 1:
        ((CardExtensionObject)object).corpId = (String)value;
        break;
      case 2:
        ((CardExtensionObject)object).initedCard = (Boolean)value;
        break;
      case 3:
        ((CardExtensionObject)object).nameAuthed = (Boolean)value;
        break;
      case 4:
        ((CardExtensionObject)object).orgAuthLevel = (Integer)value;
        break;
      case 5:
        ((CardExtensionObject)object).orgAuthed = (Boolean)value;
        break;
      case 6:
        ((CardExtensionObject)object).orgLogo = (String)value;
        break;
      case 7:
        ((CardExtensionObject)object).orgToken = (String)value;
        break;
      case 8:
        ((CardExtensionObject)object).titleAuthed = (Boolean)value;
        break;
    }
  }

  /**
   * Primitive fields come back boxed. An index outside 0 to 8 returns null.
   */
  @Override
  public Object a(Object object, int index) {
    switch(index) {
      case 0:
        return ((CardExtensionObject)object).cardAuthed;
      case 1:
        return ((CardExtensionObject)object).corpId;
      case 2:
        return ((CardExtensionObject)object).initedCard;
      case 3:
        return ((CardExtensionObject)object).nameAuthed;
      case 4:
        return ((CardExtensionObject)object).orgAuthLevel;
      case 5:
        return ((CardExtensionObject)object).orgAuthed;
      case 6:
        return ((CardExtensionObject)object).orgLogo;
      case 7:
        return ((CardExtensionObject)object).orgToken;
      case 8:
        return ((CardExtensionObject)object).titleAuthed;
    }
    return null;
  }

  @Override
  public FieldHolder[] b() {
    // The length must stay 9, one entry per field, with indexes 0 to 8 filling it without gaps.
    FieldHolder[] fieldHolders = new FieldHolder[9];
    FieldHolder fieldHolder = new FieldHolder();
    fieldHolder.b = 0;
    fieldHolder.c = "cardAuthed";
    // Field names are plain ASCII, so the byte form has one byte per character: "cardAuthed" gives
    // 10 bytes.
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = boolean.class;
    fieldHolders[0] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 1;
    fieldHolder.c = "corpId";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[1] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 2;
    fieldHolder.c = "initedCard";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = boolean.class;
    fieldHolders[2] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 3;
    fieldHolder.c = "nameAuthed";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = boolean.class;
    fieldHolders[3] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 4;
    fieldHolder.c = "orgAuthLevel";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = int.class;
    fieldHolders[4] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 5;
    fieldHolder.c = "orgAuthed";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = boolean.class;
    fieldHolders[5] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 6;
    fieldHolder.c = "orgLogo";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[6] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 7;
    fieldHolder.c = "orgToken";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = String.class;
    fieldHolders[7] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.b = 8;
    fieldHolder.c = "titleAuthed";
    fieldHolder.d = fieldHolder.c.getBytes();
    fieldHolder.e = boolean.class;
    fieldHolders[8] = fieldHolder;
    return fieldHolders;
  }

  /**
   * Encoder slot i writes field i, so each slot's kind must match the holder type. Boolean slots
   * 0, 2, 3, 5 and 8 use the boolean encoder, slot 4 the integer encoder, and slots 1, 6 and 7 the
   * string encoder.
   */
  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] fieldEncoders = new TypeEncoder[9];
    fieldEncoders[0] = PrimitiveBooleanEncoder.a();
    fieldEncoders[1] = StringEncoder.a();
    fieldEncoders[2] = PrimitiveBooleanEncoder.a();
    fieldEncoders[3] = PrimitiveBooleanEncoder.a();
    fieldEncoders[4] = PrimitiveIntegerEncoder.a();
    fieldEncoders[5] = PrimitiveBooleanEncoder.a();
    fieldEncoders[6] = StringEncoder.a();
    fieldEncoders[7] = StringEncoder.a();
    fieldEncoders[8] = PrimitiveBooleanEncoder.a();
    ((NormalObjectEncoder)encoder).a(fieldEncoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean lazyUTF8Decode) {
    TypeDecoder[] fieldDecoders = new TypeDecoder[9];
    // Booleans are read through a number-to-boolean decoder, so these slots must stay paired with
    // the boolean encoder at the same index.
    fieldDecoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    fieldDecoders[1] = RawToStringDecoder.a();
    fieldDecoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    fieldDecoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    // orgAuthLevel is the only int field, so slot 4 pairs with the integer encoder.
    fieldDecoders[4] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    fieldDecoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    fieldDecoders[6] = RawToStringDecoder.a();
    fieldDecoders[7] = RawToStringDecoder.a();
    fieldDecoders[8] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    ((OBufObjectToDecoder)decoder).a(fieldDecoders, this);
  }

  /**
   * Gives "com.alibaba.android.dingtalk.userbase.model.CardExtensionObject". Moving or renaming
   * the class changes this string.
   */
  @Override
  public String d() {
    return CardExtensionObject.class.getName();
  }
}
