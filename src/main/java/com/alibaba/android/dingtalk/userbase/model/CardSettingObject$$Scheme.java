package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

/**
 * Serialization scheme for CardSettingObject. Its seven fields use indices 0 to 6, in alphabetical
 * order of name. Each index must name the same field in the encoder array, the decoder array, both
 * switches and the holder array. Adding or removing a field shifts every later index in all five
 * places.
 */
public class CardSettingObject$$Scheme extends NormalScheme {
  @Override
  public void a(TypeEncoder encoder) {
    // All seven fields are booleans, so every slot gets the boolean encoder. The array length must
    // match the field count.
    TypeEncoder[] encoders = new TypeEncoder[7];
    encoders[0] = PrimitiveBooleanEncoder.a();
    encoders[1] = PrimitiveBooleanEncoder.a();
    encoders[2] = PrimitiveBooleanEncoder.a();
    encoders[3] = PrimitiveBooleanEncoder.a();
    encoders[4] = PrimitiveBooleanEncoder.a();
    encoders[5] = PrimitiveBooleanEncoder.a();
    encoders[6] = PrimitiveBooleanEncoder.a();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean lazy) {
    TypeDecoder[] decoders = new TypeDecoder[7];
    // Each slot pairs with the boolean encoder at the same index in a(TypeEncoder).
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[4] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[6] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public String d() {
    return CardSettingObject.class.getName();
  }

  @Override
  public Object a() {
    return new CardSettingObject();
  }

  @Override
  public void a(Object instance, int fieldIndex, Object fieldValue) {
    // An index outside 0 to 6 is ignored. A value that is not a Boolean throws ClassCastException.
    switch(fieldIndex) {
      case 0: {
        ((CardSettingObject)instance).addCustomer = (Boolean)fieldValue;
        break;
      }
      case 1: {
        ((CardSettingObject)instance).addressVisiableForStranger = (Boolean)fieldValue;
        break;
      }
      case 2: {
        ((CardSettingObject)instance).emailVisiableForStranger = (Boolean)fieldValue;
        break;
      }
      case 3: {
        ((CardSettingObject)instance).mobileVisiableForStranger = (Boolean)fieldValue;
        break;
      }
      case 4: {
        ((CardSettingObject)instance).orgVisiableForStranger = (Boolean)fieldValue;
        break;
      }
      case 5: {
        ((CardSettingObject)instance).receiveCardMessage = (Boolean)fieldValue;
        break;
      }
      case 6: {
        ((CardSettingObject)instance).titleVisiableForStranger = (Boolean)fieldValue;
        break;
      }
    }
  }

  @Override
  public Object a(Object instance, int fieldIndex) {
    switch(fieldIndex) {
      case 0: {
        return ((CardSettingObject)instance).addCustomer;
      }
      case 1: {
        return ((CardSettingObject)instance).addressVisiableForStranger;
      }
      case 2: {
        return ((CardSettingObject)instance).emailVisiableForStranger;
      }
      case 3: {
        return ((CardSettingObject)instance).mobileVisiableForStranger;
      }
      case 4: {
        return ((CardSettingObject)instance).orgVisiableForStranger;
      }
      case 5: {
        return ((CardSettingObject)instance).receiveCardMessage;
      }
      case 6: {
        return ((CardSettingObject)instance).titleVisiableForStranger;
      }
    }
    // Indices outside 0 to 6 yield null rather than an exception.
    return null;
  }

  @Override
  public FieldHolder[] b() {
    FieldHolder[] holders = new FieldHolder[7];
    FieldHolder holder;
    holder = new FieldHolder();
    holder.b = 0;
    holder.c = "addCustomer";
    // The names are ASCII, so the byte array holds one byte per character; "addCustomer" gives 11
    // bytes.
    holder.d = holder.c.getBytes();
    // Declared as primitive boolean, matching the encoder and decoder chosen for index 0.
    holder.e = boolean.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "addressVisiableForStranger";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "emailVisiableForStranger";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "mobileVisiableForStranger";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.b = 4;
    holder.c = "orgVisiableForStranger";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.b = 5;
    holder.c = "receiveCardMessage";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[5] = holder;
    holder = new FieldHolder();
    holder.b = 6;
    holder.c = "titleVisiableForStranger";
    holder.d = holder.c.getBytes();
    holder.e = boolean.class;
    holders[6] = holder;
    return holders;
  }
}
