/*
 * Maps PersonStatusLinkObject to and from the obuf scheme format by field index, with four slots
 * ordered iconUrl, index, linkUrl, title. The switches, the holder array and both codec arrays all
 * use this numbering, which is alphabetical rather than the class's declaration order. A change to
 * one table needs the same change in the others.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class PersonStatusLinkObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new PersonStatusLinkObject();
  }

  @Override
  public void setFieldValue(Object object, int fieldIndex, Object fieldValue) {
    // An index outside 0 to 3 matches no case and leaves the object unchanged.
    switch(fieldIndex) {
              case 0:
              ((PersonStatusLinkObject)object).iconUrl = (java.lang.String)fieldValue;
              break;
              // The target field is a primitive int, so the Integer is unboxed. A null value at
              // this index therefore throws NullPointerException, while null for the three String
              // fields is stored as is.
              case 1:
              ((PersonStatusLinkObject)object).index = (java.lang.Integer)fieldValue;
              break;
              case 2:
              ((PersonStatusLinkObject)object).linkUrl = (java.lang.String)fieldValue;
              break;
              case 3:
              ((PersonStatusLinkObject)object).title = (java.lang.String)fieldValue;
              break;
      }
  }

  @Override
  public Object getFieldValue(Object object, int fieldIndex) {
    switch(fieldIndex) {
              case 0:
              return ((PersonStatusLinkObject)object).iconUrl;
          case 1:
              // The int field is boxed to Integer on return.
              return ((PersonStatusLinkObject)object).index;
          case 2:
              return ((PersonStatusLinkObject)object).linkUrl;
          case 3:
              return ((PersonStatusLinkObject)object).title;
      }
    // Indexes outside 0 to 3 return null.
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // Slot order differs from declaration order: index 0 is iconUrl even though linkUrl is
    // declared first.
    FieldHolder[] fieldHolders = new FieldHolder[4];
    FieldHolder holder = null;
    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "iconUrl";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    fieldHolders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "index";
    holder.nameBytes = holder.name.getBytes();
    // Integer.TYPE is primitive int, matching the int declaration of the index field.
    holder.type = Integer.TYPE;
    fieldHolders[1] = holder;

    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "linkUrl";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    fieldHolders[2] = holder;

    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "title";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    fieldHolders[3] = holder;

    return fieldHolders;
  }

  @Override
  public void prepareEncoder(TypeEncoder objectEncoder){
    // Position 1 uses the integer encoder and the other three use the string encoder, matching the
    // holder types.
    TypeEncoder encoders[] = new TypeEncoder[]{
    StringEncoder.getInstance(),
    PrimitiveIntegerEncoder.getInstance(),
    StringEncoder.getInstance(),
    StringEncoder.getInstance()};
    NormalObjectEncoder encoder = (NormalObjectEncoder)objectEncoder;
    encoder.initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder objectDecoder, boolean lazyDecode){
    // Follows the same positions: string decoders at 0, 2 and 3 and an integer decoder at 1.
    TypeDecoder decoders[] = new TypeDecoder[]{
    RawToStringDecoder.getInstance(),
    PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
    RawToStringDecoder.getInstance(),
    RawToStringDecoder.getInstance()};
    OBufObjectToDecoder decoder = (OBufObjectToDecoder)objectDecoder;
    decoder.setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Yields "com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject".
    return PersonStatusLinkObject.class.getName();
  }
}
