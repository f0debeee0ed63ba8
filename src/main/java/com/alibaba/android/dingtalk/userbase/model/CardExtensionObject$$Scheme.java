/*
 * Connects CardExtensionObject to the obuf serializer through nine fixed slots, numbered 0 to 8.
 * createFieldHolders gives each slot a name and type, setFieldValue and getFieldValue read and
 * write the matching field by slot number, and prepareEncoder and prepareDecoder attach one codec
 * per slot in the same order. The slot number is the only link between these tables, so adding,
 * removing or reordering a field means editing every switch and array together and keeping all
 * sizes at 9. The scheme keeps no fields of its own between calls.
 */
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

public class CardExtensionObject$$Scheme extends NormalScheme {

  /**
   * Returns a new, empty CardExtensionObject for setFieldValue to fill.
   */
  @Override
  public Object createInstance() {
    return new CardExtensionObject();
  }

  /**
   * Each case casts the value to the boxed type of its slot, so a value of another class throws
   * ClassCastException; for example index 4 with Integer 3 sets orgAuthLevel to 3. An index
   * outside 0 to 8, such as 9, matches no case and leaves the object unchanged.
   */
  @Override
  public void setFieldValue(Object object, int index, Object value) {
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
   * Reads in the same slot order as setFieldValue; the boolean and int fields come back boxed, and
   * any index outside 0 to 8 falls through to the final null.
   */
  @Override
  public Object getFieldValue(Object object, int index) {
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

  /**
   * Builds the per-slot metadata: nameBytes is computed once from name with the platform default
   * charset, and type records the Java type, which is primitive for the flags and for
   * orgAuthLevel. The holder stored at array position i carries index i.
   */
  @Override
  public FieldHolder[] createFieldHolders() {
    FieldHolder[] fieldHolders = new FieldHolder[9];
    FieldHolder fieldHolder = new FieldHolder();
    fieldHolder.index = 0;
    fieldHolder.name = "cardAuthed";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = boolean.class;
    fieldHolders[0] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 1;
    fieldHolder.name = "corpId";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[1] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 2;
    fieldHolder.name = "initedCard";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = boolean.class;
    fieldHolders[2] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 3;
    fieldHolder.name = "nameAuthed";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = boolean.class;
    fieldHolders[3] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 4;
    fieldHolder.name = "orgAuthLevel";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = int.class;
    fieldHolders[4] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 5;
    fieldHolder.name = "orgAuthed";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = boolean.class;
    fieldHolders[5] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 6;
    fieldHolder.name = "orgLogo";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[6] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 7;
    fieldHolder.name = "orgToken";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[7] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 8;
    fieldHolder.name = "titleAuthed";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = boolean.class;
    fieldHolders[8] = fieldHolder;
    return fieldHolders;
  }

  /**
   * Chooses one encoder per slot (boolean, string or int) to match the types in
   * createFieldHolders, then hands the table and this scheme to the encoder. Position i in the
   * table encodes slot i, and the cast requires the caller to pass a NormalObjectEncoder.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] fieldEncoders = new TypeEncoder[9];
    fieldEncoders[0] = PrimitiveBooleanEncoder.getInstance();
    fieldEncoders[1] = StringEncoder.getInstance();
    fieldEncoders[2] = PrimitiveBooleanEncoder.getInstance();
    fieldEncoders[3] = PrimitiveBooleanEncoder.getInstance();
    fieldEncoders[4] = PrimitiveIntegerEncoder.getInstance();
    fieldEncoders[5] = PrimitiveBooleanEncoder.getInstance();
    fieldEncoders[6] = StringEncoder.getInstance();
    fieldEncoders[7] = StringEncoder.getInstance();
    fieldEncoders[8] = PrimitiveBooleanEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(fieldEncoders, this);
  }

  /**
   * Delegates to SchemeUtils.toBytes with this scheme as its input.
   */
  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  /**
   * Builds the decoder table in the same slot order as prepareEncoder. The flags and orgAuthLevel
   * use the primitive-number decoders, and the three strings use RawToStringDecoder. The cast
   * requires an OBufObjectToDecoder.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazyUTF8Decode) {
    TypeDecoder[] fieldDecoders = new TypeDecoder[9];
    fieldDecoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    fieldDecoders[1] = RawToStringDecoder.getInstance();
    fieldDecoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    fieldDecoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    fieldDecoders[4] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    fieldDecoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    fieldDecoders[6] = RawToStringDecoder.getInstance();
    fieldDecoders[7] = RawToStringDecoder.getInstance();
    fieldDecoders[8] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(fieldDecoders, this);
  }

  /**
   * Class.getName supplies the fully qualified name of the type this scheme handles.
   */
  @Override
  public String getTypeName() {
    return CardExtensionObject.class.getName();
  }
}
