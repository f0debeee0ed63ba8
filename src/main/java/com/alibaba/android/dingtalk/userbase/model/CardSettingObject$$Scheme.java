/*
 * Describes the seven boolean fields of CardSettingObject to the obuf serializer as index-aligned
 * tables. For each field, encoder slot i, decoder slot i, case i of setFieldValue and
 * getFieldValue, and the FieldHolder with index i all refer to that same field. Fields are
 * numbered in alphabetical order of their names, from addCustomer at 0 to titleVisiableForStranger
 * at 6. prepareEncoder and prepareDecoder hand these tables to the codec they receive. Decoding
 * fills a fresh object from createInstance through setFieldValue, and encoding reads it back
 * through getFieldValue.
 */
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

public class CardSettingObject$$Scheme extends NormalScheme {
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    // The length 7 must match the number of FieldHolders and switch cases, so adding a field means
    // growing every table here together under the same index.
    TypeEncoder[] encoders = new TypeEncoder[7];
    encoders[0] = PrimitiveBooleanEncoder.getInstance();
    encoders[1] = PrimitiveBooleanEncoder.getInstance();
    encoders[2] = PrimitiveBooleanEncoder.getInstance();
    encoders[3] = PrimitiveBooleanEncoder.getInstance();
    encoders[4] = PrimitiveBooleanEncoder.getInstance();
    encoders[5] = PrimitiveBooleanEncoder.getInstance();
    encoders[6] = PrimitiveBooleanEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates to SchemeUtils, passing this scheme itself.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazy) {
    // Each decoder pairs with the encoder at the same index in prepareEncoder, so the value
    // written by encoders[3] is read back by decoders[3].
    TypeDecoder[] decoders = new TypeDecoder[7];
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[4] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[6] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name,
    // com.alibaba.android.dingtalk.userbase.model.CardSettingObject, not the simple class name.
    return CardSettingObject.class.getName();
  }

  @Override
  public Object createInstance() {
    // Produces an empty object that setFieldValue then fills field by field.
    return new CardSettingObject();
  }

  @Override
  public void setFieldValue(Object instance, int fieldIndex, Object fieldValue) {
    // A value that is not a Boolean makes the cast throw ClassCastException, and an index outside
    // 0 to 6 matches no case and is ignored without error.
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
  public Object getFieldValue(Object instance, int fieldIndex) {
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
    // Reached only for an index outside 0 to 6.
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // New holders are built on each call, and each holder's index equals its array position and
    // names the field that the same-numbered case writes.
    FieldHolder[] holders = new FieldHolder[7];
    FieldHolder holder;
    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "addCustomer";
    // The name bytes come from the platform default charset, and since these names are ASCII, any
    // ASCII-compatible default yields the same bytes.
    holder.nameBytes = holder.name.getBytes();
    // The primitive boolean.class is recorded even though setFieldValue receives a boxed Boolean.
    holder.type = boolean.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "addressVisiableForStranger";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "emailVisiableForStranger";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "mobileVisiableForStranger";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "orgVisiableForStranger";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "receiveCardMessage";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[5] = holder;
    holder = new FieldHolder();
    holder.index = 6;
    holder.name = "titleVisiableForStranger";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[6] = holder;
    return holders;
  }
}
