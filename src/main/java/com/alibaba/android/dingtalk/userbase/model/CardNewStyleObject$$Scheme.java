/*
 * Connects CardNewStyleObject to the obuf serializer through eleven fixed slots, 0 to 10, and
 * every slot holds a String. createFieldHolders gives each slot its name and type, setFieldValue
 * and getFieldValue read and write the matching field, and prepareEncoder and prepareDecoder
 * register one string codec per slot. The slot number is the sole key joining these pieces. A
 * field change must therefore be made in each switch and each array, keeping all sizes at 11 and
 * all orders aligned. The class stores nothing between calls.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class CardNewStyleObject$$Scheme extends NormalScheme {

  /**
   * Supplies a new CardNewStyleObject for setFieldValue to populate.
   */
  @Override
  public Object createInstance() {
    return new CardNewStyleObject();
  }

  /**
   * Each slot casts to String, so a non-String value throws ClassCastException, while null is
   * assigned as is; for example index 4 with a string sets btnEURL. An index such as 11 or -1
   * matches no case and leaves the object unchanged.
   */
  @Override
  public void setFieldValue(Object object, int index, Object value) {
    switch(index) {
      case 0:
        ((CardNewStyleObject)object).bgColor = (String)value;
        break;
      case 1:
        ((CardNewStyleObject)object).bgMaskColor = (String)value;
        break;
      case 2:
        ((CardNewStyleObject)object).bgMediaId = (String)value;
        break;
      case 3:
        ((CardNewStyleObject)object).btnBlockColor = (String)value;
        break;
      case 4:
        ((CardNewStyleObject)object).btnEURL = (String)value;
        break;
      case 5:
        ((CardNewStyleObject)object).iconMediaId = (String)value;
        break;
      case 6:
        ((CardNewStyleObject)object).nameBlockColor = (String)value;
        break;
      case 7:
        ((CardNewStyleObject)object).orgThemeId = (String)value;
        break;
      case 8:
        ((CardNewStyleObject)object).qrColor = (String)value;
        break;
      case 9:
        ((CardNewStyleObject)object).telBlockColor = (String)value;
        break;
      case 10:
        ((CardNewStyleObject)object).titleBlockColor = (String)value;
        break;
    }
  }

  /**
   * Returns the field for the slot, in the same order as setFieldValue. Indexes outside 0 to 10
   * reach the final null, which a caller cannot tell apart from a field that is itself null.
   */
  @Override
  public Object getFieldValue(Object object, int index) {
    switch(index) {
      case 0:
        return ((CardNewStyleObject)object).bgColor;
      case 1:
        return ((CardNewStyleObject)object).bgMaskColor;
      case 2:
        return ((CardNewStyleObject)object).bgMediaId;
      case 3:
        return ((CardNewStyleObject)object).btnBlockColor;
      case 4:
        return ((CardNewStyleObject)object).btnEURL;
      case 5:
        return ((CardNewStyleObject)object).iconMediaId;
      case 6:
        return ((CardNewStyleObject)object).nameBlockColor;
      case 7:
        return ((CardNewStyleObject)object).orgThemeId;
      case 8:
        return ((CardNewStyleObject)object).qrColor;
      case 9:
        return ((CardNewStyleObject)object).telBlockColor;
      case 10:
        return ((CardNewStyleObject)object).titleBlockColor;
    }
    return null;
  }

  /**
   * Each holder's nameBytes is derived once from its name with String.getBytes and the platform
   * default charset, and its type is String.class in all eleven slots.
   */
  @Override
  public FieldHolder[] createFieldHolders() {
    // A length of 11 matches the slot count used by every other method here; the holder stored at
    // position i carries index i.
    FieldHolder[] fieldHolders = new FieldHolder[11];
    FieldHolder fieldHolder = new FieldHolder();
    fieldHolder.index = 0;
    fieldHolder.name = "bgColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[0] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 1;
    fieldHolder.name = "bgMaskColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[1] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 2;
    fieldHolder.name = "bgMediaId";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[2] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 3;
    fieldHolder.name = "btnBlockColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[3] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 4;
    fieldHolder.name = "btnEURL";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[4] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 5;
    fieldHolder.name = "iconMediaId";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[5] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 6;
    fieldHolder.name = "nameBlockColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[6] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 7;
    fieldHolder.name = "orgThemeId";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[7] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 8;
    fieldHolder.name = "qrColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[8] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 9;
    fieldHolder.name = "telBlockColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[9] = fieldHolder;
    fieldHolder = new FieldHolder();
    fieldHolder.index = 10;
    fieldHolder.name = "titleBlockColor";
    fieldHolder.nameBytes = fieldHolder.name.getBytes();
    fieldHolder.type = String.class;
    fieldHolders[10] = fieldHolder;
    return fieldHolders;
  }

  /**
   * Every slot gets StringEncoder, and the table order must follow the field-holder order because
   * position i encodes slot i. The encoder argument must be a NormalObjectEncoder, or the cast
   * throws.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] fieldEncoders = new TypeEncoder[11];
    fieldEncoders[0] = StringEncoder.getInstance();
    fieldEncoders[1] = StringEncoder.getInstance();
    fieldEncoders[2] = StringEncoder.getInstance();
    fieldEncoders[3] = StringEncoder.getInstance();
    fieldEncoders[4] = StringEncoder.getInstance();
    fieldEncoders[5] = StringEncoder.getInstance();
    fieldEncoders[6] = StringEncoder.getInstance();
    fieldEncoders[7] = StringEncoder.getInstance();
    fieldEncoders[8] = StringEncoder.getInstance();
    fieldEncoders[9] = StringEncoder.getInstance();
    fieldEncoders[10] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(fieldEncoders, this);
  }

  /**
   * The output comes from SchemeUtils.toBytes applied to this scheme.
   */
  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  /**
   * All eleven slots decode with RawToStringDecoder, in the same order as the encoders. The table
   * is then installed on the decoder, which must be an OBufObjectToDecoder.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazyUTF8Decode) {
    TypeDecoder[] fieldDecoders = new TypeDecoder[11];
    fieldDecoders[0] = RawToStringDecoder.getInstance();
    fieldDecoders[1] = RawToStringDecoder.getInstance();
    fieldDecoders[2] = RawToStringDecoder.getInstance();
    fieldDecoders[3] = RawToStringDecoder.getInstance();
    fieldDecoders[4] = RawToStringDecoder.getInstance();
    fieldDecoders[5] = RawToStringDecoder.getInstance();
    fieldDecoders[6] = RawToStringDecoder.getInstance();
    fieldDecoders[7] = RawToStringDecoder.getInstance();
    fieldDecoders[8] = RawToStringDecoder.getInstance();
    fieldDecoders[9] = RawToStringDecoder.getInstance();
    fieldDecoders[10] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(fieldDecoders, this);
  }

  /**
   * Class.getName supplies the fully qualified name of the handled type.
   */
  @Override
  public String getTypeName() {
    return CardNewStyleObject.class.getName();
  }
}
