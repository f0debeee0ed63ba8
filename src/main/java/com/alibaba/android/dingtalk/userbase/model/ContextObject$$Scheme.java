/*
 * Maps ContextObject to and from the obuf binary format by giving each of its four fields a
 * numeric tag from 0 to 3. createFieldHolders names and types the fields by tag, prepareEncoder
 * and prepareDecoder supply per-tag codecs in arrays of the same order, and setFieldValue and
 * getFieldValue read or write the matching field by that tag. The tag numbering must therefore
 * agree across all five of these methods, so changing a field means updating every switch and
 * array together.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class ContextObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new ContextObject();
  }

  @Override
  public void setFieldValue(Object o, int tag, Object value) {
    // Tags outside 0 to 3 are silently ignored, so an unknown field leaves the instance unchanged.
    switch (tag) {
      case 0: {
        ((ContextObject) o).cardToken = (String) value;
        return;
      }
      case 1: {
        ((ContextObject) o).cid = (String) value;
        return;
      }
      case 2: {
        ((ContextObject) o).source = (String) value;
        return;
      }
      case 3: {
        ((ContextObject) o).sourceOrgId = (Long) value;
        return;
      }
      default: {
        return;
      }
    }
  }

  @Override
  public Object getFieldValue(Object o, int tag) {
    switch (tag) {
      case 0: {
        return ((ContextObject) o).cardToken;
      }
      case 1: {
        return ((ContextObject) o).cid;
      }
      case 2: {
        return ((ContextObject) o).source;
      }
      case 3: {
        return ((ContextObject) o).sourceOrgId;
      }
      default: {
        // Unknown tags read back as null rather than throwing.
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    FieldHolder[] holders = new FieldHolder[4];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "cardToken";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "cid";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[1] = holder;

    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "source";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[2] = holder;

    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "sourceOrgId";
    holder.nameBytes = holder.name.getBytes();
    // Declared as primitive long, which matches the unboxing in setFieldValue and the primitive
    // long encoder and decoder at index 3.
    holder.type = long.class;
    holders[3] = holder;

    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    // Array length and order follow the field holders: indexes 0 to 2 carry the three strings and
    // index 3 carries the long.
    encoders = new TypeEncoder[4];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    encoders[2] = StringEncoder.getInstance();
    encoders[3] = PrimitiveLongEncoder.getInstance();
    ((NormalObjectEncoder) encoder).initialize(encoders,this);

  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    // Decoders mirror the encoders slot for slot: a raw value becomes a String for tags 0 to 2,
    // and a primitive number becomes a long for tag 3.
    decoders = new TypeDecoder[4];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    decoders[2] = RawToStringDecoder.getInstance();
    decoders[3] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders,this);
  }

  @Override
  public String getTypeName() {
    // Holds the fully qualified name of the model class as a literal, so it goes stale if
    // ContextObject is moved or renamed.
    return "com.alibaba.android.dingtalk.userbase.model.ContextObject";
  }
}
