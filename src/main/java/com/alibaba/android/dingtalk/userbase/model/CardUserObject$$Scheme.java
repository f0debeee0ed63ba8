/*
 * Tells the obuf serializer how to encode and decode CardUserObject's twelve fields through
 * index-aligned tables. For each index i, encoder slot i, decoder slot i, the setFieldValue and
 * getFieldValue cases for i, and the FieldHolder with index i all describe one field, numbered
 * alphabetically by name. Most slots use codecs for strings, booleans, an int and a long. Index 2
 * nests a CardProfileObject whose codec comes from that class's own scheme, and index 9 holds a
 * List<String>. Decoding creates an object with createInstance and fills it through setFieldValue,
 * while encoding reads fields through getFieldValue.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class CardUserObject$$Scheme extends NormalScheme {
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    // The length 12 must equal the field count. By index the types are: String at 0, 3, 6, 7, 8
    // and 10; boolean at 1 and 5; CardProfileObject at 2; int at 4; List<String> at 9; and long at
    // 11.
    TypeEncoder[] encoders = new TypeEncoder[12];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = PrimitiveBooleanEncoder.getInstance();
    // Slot 2 takes its encoder from the scheme that NormalScheme.getScheme returns for
    // CardProfileObject, and the anonymous Builder passed with it builds a new
    // CardProfileObject$$Scheme when called.
    encoders[2] = NormalScheme.getScheme(CardProfileObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardProfileObject$$Scheme();
      }
    }).getEncoder();
    encoders[3] = StringEncoder.getInstance();
    encoders[4] = PrimitiveIntegerEncoder.getInstance();
    encoders[5] = PrimitiveBooleanEncoder.getInstance();
    encoders[6] = StringEncoder.getInstance();
    encoders[7] = StringEncoder.getInstance();
    encoders[8] = StringEncoder.getInstance();
    // The list encoder wraps a String encoder for the elements, matching the List<String> type of
    // index 9.
    encoders[9] = ListEncoder.getOrCreate(StringEncoder.getInstance());
    encoders[10] = StringEncoder.getInstance();
    encoders[11] = PrimitiveLongEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates to SchemeUtils, passing this scheme itself.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazy) {
    // Each decoder must pair with the encoder at the same index, so slot 4 decodes an int to match
    // PrimitiveIntegerEncoder and slot 11 decodes a long to match PrimitiveLongEncoder.
    TypeDecoder[] decoders = new TypeDecoder[12];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    // The lazy flag is forwarded to getDecoder on the nested CardProfileObject scheme, and this is
    // the only place in the method that reads it.
    decoders[2] = NormalScheme.getScheme(CardProfileObject.class, new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new CardProfileObject$$Scheme();
      }
    }).getDecoder(lazy);
    decoders[3] = RawToStringDecoder.getInstance();
    decoders[4] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[6] = RawToStringDecoder.getInstance();
    decoders[7] = RawToStringDecoder.getInstance();
    decoders[8] = RawToStringDecoder.getInstance();
    // A new ListToListDecoder with a String element decoder is constructed on every call.
    decoders[9] = new ListToListDecoder(RawToStringDecoder.getInstance());
    decoders[10] = RawToStringDecoder.getInstance();
    decoders[11] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name of CardUserObject.
    return CardUserObject.class.getName();
  }

  @Override
  public Object createInstance() {
    // Empty object that setFieldValue then fills index by index.
    return new CardUserObject();
  }

  @Override
  public void setFieldValue(Object instance, int fieldIndex, Object fieldValue) {
    // Casts follow the decoder types, such as CardProfileObject for 2, Integer for 4 and Long for
    // 11. A value of any other type throws ClassCastException, and an index outside 0 to 11 is
    // ignored.
    switch(fieldIndex) {
      case 0: {
        ((CardUserObject)instance).avatarMediaId = (String)fieldValue;
        break;
      }
      case 1: {
        ((CardUserObject)instance).canCardChat = (Boolean)fieldValue;
        break;
      }
      case 2: {
        ((CardUserObject)instance).cardProfileObject = (CardProfileObject)fieldValue;
        break;
      }
      case 3: {
        ((CardUserObject)instance).encodeUid = (String)fieldValue;
        break;
      }
      case 4: {
        ((CardUserObject)instance).friendStatus = (Integer)fieldValue;
        break;
      }
      case 5: {
        ((CardUserObject)instance).myFriend = (Boolean)fieldValue;
        break;
      }
      case 6: {
        ((CardUserObject)instance).name = (String)fieldValue;
        break;
      }
      case 7: {
        ((CardUserObject)instance).picUrl = (String)fieldValue;
        break;
      }
      case 8: {
        ((CardUserObject)instance).remark = (String)fieldValue;
        break;
      }
      // The tags value is cast to the raw List, so its element type is not checked when it is
      // stored.
      case 9: {
        ((CardUserObject)instance).tags = (List)fieldValue;
        break;
      }
      case 10: {
        ((CardUserObject)instance).tel = (String)fieldValue;
        break;
      }
      case 11: {
        ((CardUserObject)instance).uid = (Long)fieldValue;
        break;
      }
    }
  }

  @Override
  public Object getFieldValue(Object instance, int fieldIndex) {
    switch(fieldIndex) {
      case 0: {
        return ((CardUserObject)instance).avatarMediaId;
      }
      case 1: {
        return ((CardUserObject)instance).canCardChat;
      }
      case 2: {
        return ((CardUserObject)instance).cardProfileObject;
      }
      case 3: {
        return ((CardUserObject)instance).encodeUid;
      }
      case 4: {
        return ((CardUserObject)instance).friendStatus;
      }
      case 5: {
        return ((CardUserObject)instance).myFriend;
      }
      case 6: {
        return ((CardUserObject)instance).name;
      }
      case 7: {
        return ((CardUserObject)instance).picUrl;
      }
      case 8: {
        return ((CardUserObject)instance).remark;
      }
      case 9: {
        return ((CardUserObject)instance).tags;
      }
      case 10: {
        return ((CardUserObject)instance).tel;
      }
      case 11: {
        return ((CardUserObject)instance).uid;
      }
    }
    // Reached only for an index outside 0 to 11.
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // Holders are created fresh per call, and each holder's index, name and type must match the
    // codec slots and switch cases of the same number.
    FieldHolder[] holders = new FieldHolder[12];
    FieldHolder holder;
    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "avatarMediaId";
    // The name bytes use the platform default charset, but because the names are ASCII, any
    // ASCII-compatible default yields identical bytes.
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "canCardChat";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "cardProfileObject";
    holder.nameBytes = holder.name.getBytes();
    // The nested object is recorded by its plain class, with no parameterized wrapper.
    holder.type = CardProfileObject.class;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "encodeUid";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "friendStatus";
    holder.nameBytes = holder.name.getBytes();
    holder.type = int.class;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "myFriend";
    holder.nameBytes = holder.name.getBytes();
    holder.type = boolean.class;
    holders[5] = holder;
    holder = new FieldHolder();
    holder.index = 6;
    holder.name = "name";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[6] = holder;
    holder = new FieldHolder();
    holder.index = 7;
    holder.name = "picUrl";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[7] = holder;
    holder = new FieldHolder();
    holder.index = 8;
    holder.name = "remark";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[8] = holder;
    holder = new FieldHolder();
    holder.index = 9;
    holder.name = "tags";
    holder.nameBytes = holder.name.getBytes();
    // CustomParameterizedType records List with its single String type argument, which List.class
    // alone cannot carry.
    holder.type = new CustomParameterizedType(List.class, new Type[]{ String.class }, null);
    holders[9] = holder;
    holder = new FieldHolder();
    holder.index = 10;
    holder.name = "tel";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[10] = holder;
    holder = new FieldHolder();
    holder.index = 11;
    holder.name = "uid";
    holder.nameBytes = holder.name.getBytes();
    // long.class here and int.class at index 4 are primitive types, while setFieldValue receives
    // boxed Long and Integer values.
    holder.type = long.class;
    holders[11] = holder;
    return holders;
  }
}
