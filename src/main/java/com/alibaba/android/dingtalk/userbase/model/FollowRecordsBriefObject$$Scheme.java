/*
 * Binds FollowRecordsBriefObject to the obuf format with two tagged fields: tag 0 is a Date and
 * tag 1 is a primitive int count. Date values are written by DateEncoder and read back from a
 * number by NumberToDateDecoder. Holders, codec arrays and both switch methods share this tag
 * order.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToDateDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.DateEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

import java.util.Date;

public class FollowRecordsBriefObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new FollowRecordsBriefObject();
  }

  @Override
  public void setFieldValue(Object o, int tag, Object value) {
    switch (tag) {
      case 0: {
        ((FollowRecordsBriefObject) o).lastRecordDate = (Date) value;
        return;
      }
      case 1: {
        ((FollowRecordsBriefObject) o).totalCount = (Integer) value;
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
        // Returns the stored Date reference itself, so callers share it with the object.
        return ((FollowRecordsBriefObject) o).lastRecordDate;
      }
      case 1: {
        // The primitive int is boxed to Integer on return.
        return ((FollowRecordsBriefObject) o).totalCount;
      }
      default: {
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    FieldHolder[] holders = new FieldHolder[2];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "lastRecordDate";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Date.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "totalCount";
    holder.nameBytes = holder.name.getBytes();
    // int.class here pairs with the primitive integer encoder and decoder at index 1.
    holder.type = int.class;
    holders[1] = holder;

    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    encoders = new TypeEncoder[2];
    encoders[0] = DateEncoder.getInstance();
    encoders[1] = PrimitiveIntegerEncoder.getInstance();
    ((NormalObjectEncoder) encoder).initialize(encoders,this);

  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    decoders = new TypeDecoder[2];
    // Slot 0 converts a numeric value into a Date and slot 1 converts a primitive number into a
    // primitive int, mirroring the encoder slots.
    decoders[0] = NumberToDateDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders,this);
  }

  @Override
  public String getTypeName() {
    // Must match FollowRecordsBriefObject's package and class name.
    return "com.alibaba.android.dingtalk.userbase.model.FollowRecordsBriefObject";
  }
}
