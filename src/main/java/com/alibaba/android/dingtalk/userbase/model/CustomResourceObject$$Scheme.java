/*
 * Binds CustomResourceObject to the obuf format as four string fields tagged 0 to 3: domain,
 * domainId, id and type. Field holders, codec arrays and the two switch methods all use that tag
 * order, so adding or reordering a field means editing each of them in step. Every field uses the
 * same string encoder and raw-to-string decoder.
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

public class CustomResourceObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new CustomResourceObject();
  }

  @Override
  public void setFieldValue(Object o, int tag, Object value) {
    // A value for any tag must be a String or null; unknown tags are dropped without error.
    switch (tag) {
      case 0: {
        ((CustomResourceObject) o).domain = (String) value;
        return;
      }
      case 1: {
        ((CustomResourceObject) o).domainId = (String) value;
        return;
      }
      case 2: {
        ((CustomResourceObject) o).id = (String) value;
        return;
      }
      case 3: {
        ((CustomResourceObject) o).type = (String) value;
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
        return ((CustomResourceObject) o).domain;
      }
      case 1: {
        return ((CustomResourceObject) o).domainId;
      }
      case 2: {
        return ((CustomResourceObject) o).id;
      }
      case 3: {
        return ((CustomResourceObject) o).type;
      }
      default: {
        // Unknown tags read back as null, which cannot be told apart from an unset field.
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // One holder per tag, with each index equal to its array position.
    FieldHolder[] holders = new FieldHolder[4];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "domain";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "domainId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[1] = holder;

    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "id";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[2] = holder;

    holder = new FieldHolder();
    holder.index = 3;
    // Here "type" names a field of the model, not the holder's type entry; every holder in this
    // scheme is String.class.
    holder.name = "type";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[3] = holder;

    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    // Four shared StringEncoder instances, one per tag in holder order.
    encoders = new TypeEncoder[4];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    encoders[2] = StringEncoder.getInstance();
    encoders[3] = StringEncoder.getInstance();
    ((NormalObjectEncoder) encoder).initialize(encoders,this);

  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    // Decoders mirror the encoders slot for slot, turning raw values into Strings.
    decoders = new TypeDecoder[4];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    decoders[2] = RawToStringDecoder.getInstance();
    decoders[3] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders,this);
  }

  @Override
  public String getTypeName() {
    // Must match CustomResourceObject's package and class name.
    return "com.alibaba.android.dingtalk.userbase.model.CustomResourceObject";
  }
}
