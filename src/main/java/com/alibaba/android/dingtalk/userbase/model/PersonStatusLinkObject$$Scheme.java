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

/**
 * Serialization scheme for PersonStatusLinkObject. Indices follow alphabetical order of the field
 * names (iconUrl 0, index 1, linkUrl 2, title 3), not declaration order.
 */
public class PersonStatusLinkObject$$Scheme extends NormalScheme {
  @Override
  public Object a() {
    return new PersonStatusLinkObject();
  }

  @Override
  public void a(Object object, int fieldIndex, Object fieldValue) {
    // Writes one decoded value by index. An index outside 0 to 3 is ignored.
    switch(fieldIndex) {
              case 0:
              ((PersonStatusLinkObject)object).iconUrl = (java.lang.String)fieldValue;
              break;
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
  public Object a(Object object, int fieldIndex) {
    // Reads one field by index for encoding. An unknown index returns null, and index is returned
    // boxed.
    switch(fieldIndex) {
              case 0:
              return ((PersonStatusLinkObject)object).iconUrl;
          case 1:
              return ((PersonStatusLinkObject)object).index;
          case 2:
              return ((PersonStatusLinkObject)object).linkUrl;
          case 3:
              return ((PersonStatusLinkObject)object).title;
      }
    return null;
  }

  @Override
  public FieldHolder[] b() {
    // Slot i describes field i. Its type must agree with the encoder and decoder at position i.
    FieldHolder[] fieldHolders = new FieldHolder[4];
    FieldHolder holder = null;
    holder = new FieldHolder();
    holder.b = 0;
    holder.c = "iconUrl";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    fieldHolders[0] = holder;

    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "index";
    holder.d = holder.c.getBytes();
    // Declared as primitive int, which matches the integer encoder and decoder at position 1.
    holder.e = Integer.TYPE;
    fieldHolders[1] = holder;

    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "linkUrl";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    fieldHolders[2] = holder;

    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "title";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    fieldHolders[3] = holder;

    return fieldHolders;
  }

  @Override
  public void a(TypeEncoder objectEncoder){
    // Encoders in holder order: string, int, string, string. Reordering them without the holders
    // would write fields with the wrong coder.
    TypeEncoder encoders[] = new TypeEncoder[]{
    StringEncoder.a(),
    PrimitiveIntegerEncoder.a(),
    StringEncoder.a(),
    StringEncoder.a()};
    NormalObjectEncoder encoder = (NormalObjectEncoder)objectEncoder;
    encoder.a(encoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder objectDecoder, boolean lazyDecode){
    // Decoders in the same order as the encoders. Position 1 turns a stored number into an int.
    TypeDecoder decoders[] = new TypeDecoder[]{
    RawToStringDecoder.a(),
    PrimitiveNumberToPrimitiveIntegerDecoder.a(),
    RawToStringDecoder.a(),
    RawToStringDecoder.a()};
    OBufObjectToDecoder decoder = (OBufObjectToDecoder)objectDecoder;
    decoder.a(decoders, this);
  }

  @Override
  public String d() {
    return PersonStatusLinkObject.class.getName();
  }
}
