/*
 * Binds CrmContactObject to the obuf format through ten tagged fields, tags 0 to 9. Tag 1 is a
 * list of OrgExtPropertyObject, so its encoder and decoder are built from that element type's own
 * scheme; the rest are eight strings and a boxed Long. createFieldHolders, the codec arrays and
 * the two switch methods share the same tag order, so a change to one must be made in all.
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
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class CrmContactObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new CrmContactObject();
  }

  @Override
  public void setFieldValue(Object o, int tag, Object value) {
    // Each case casts the incoming value to the field's declared type, so a value of another type
    // for that tag throws ClassCastException; unlisted tags are ignored.
    switch (tag) {
      case 0: {
        ((CrmContactObject) o).avatarMediaId = (String) value;
        return;
      }
      case 1: {
        ((CrmContactObject) o).contactExtPropertyList = (List) value;
        return;
      }
      case 2: {
        ((CrmContactObject) o).contactId = (String) value;
        return;
      }
      case 3: {
        ((CrmContactObject) o).customerId = (String) value;
        return;
      }
      case 4: {
        ((CrmContactObject) o).customerName = (String) value;
        return;
      }
      case 5: {
        ((CrmContactObject) o).data = (String) value;
        return;
      }
      case 6: {
        ((CrmContactObject) o).mobile = (String) value;
        return;
      }
      case 7: {
        ((CrmContactObject) o).name = (String) value;
        return;
      }
      case 8: {
        ((CrmContactObject) o).stateCode = (String) value;
        return;
      }
      case 9: {
        ((CrmContactObject) o).uid = (Long) value;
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
        return ((CrmContactObject) o).avatarMediaId;
      }
      case 1: {
        // Returns the list reference held by the object, not a copy.
        return ((CrmContactObject) o).contactExtPropertyList;
      }
      case 2: {
        return ((CrmContactObject) o).contactId;
      }
      case 3: {
        return ((CrmContactObject) o).customerId;
      }
      case 4: {
        return ((CrmContactObject) o).customerName;
      }
      case 5: {
        return ((CrmContactObject) o).data;
      }
      case 6: {
        return ((CrmContactObject) o).mobile;
      }
      case 7: {
        return ((CrmContactObject) o).name;
      }
      case 8: {
        return ((CrmContactObject) o).stateCode;
      }
      case 9: {
        return ((CrmContactObject) o).uid;
      }
      default: {
        // Tags outside 0 to 9 read back as null.
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // One holder per tag, and each holder's index equals its array position.
    FieldHolder[] holders = new FieldHolder[10];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "avatarMediaId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "contactExtPropertyList";
    holder.nameBytes = holder.name.getBytes();
    // The parameterized type records List of OrgExtPropertyObject so the element type survives
    // erasure; null is passed as the third argument.
    holder.type = new CustomParameterizedType(List.class,new Type[]{com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class},null);
    holders[1] = holder;

    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "contactId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[2] = holder;

    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "customerId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[3] = holder;

    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "customerName";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[4] = holder;

    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "data";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[5] = holder;

    holder = new FieldHolder();
    holder.index = 6;
    holder.name = "mobile";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[6] = holder;

    holder = new FieldHolder();
    holder.index = 7;
    holder.name = "name";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[7] = holder;

    holder = new FieldHolder();
    holder.index = 8;
    holder.name = "stateCode";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[8] = holder;

    holder = new FieldHolder();
    holder.index = 9;
    holder.name = "uid";
    holder.nameBytes = holder.name.getBytes();
    // Boxed Long.class here pairs with LongEncoder and NumberToLongDecoder at index 9, not the
    // primitive variants.
    holder.type = Long.class;
    holders[9] = holder;

    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    encoders = new TypeEncoder[10];
    encoders[0] = StringEncoder.getInstance();
    // The list encoder is derived from the element scheme: getScheme receives
    // OrgExtPropertyObject.class and a builder able to create OrgExtPropertyObject$$Scheme, and
    // that scheme's encoder is handed to ListEncoder.getOrCreate.
    encoders[1] = ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class,new Scheme.Builder() {
      @Override
      public Scheme build() {
        return new com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject$$Scheme();
      }
    }).getEncoder());
    encoders[2] = StringEncoder.getInstance();
    encoders[3] = StringEncoder.getInstance();
    encoders[4] = StringEncoder.getInstance();
    encoders[5] = StringEncoder.getInstance();
    encoders[6] = StringEncoder.getInstance();
    encoders[7] = StringEncoder.getInstance();
    encoders[8] = StringEncoder.getInstance();
    // Encoder slots follow the field holders: slot 0 and slots 2 to 8 encode strings, slot 1 the
    // list and slot 9 the Long.
    encoders[9] = LongEncoder.getInstance();
    ((NormalObjectEncoder) encoder).initialize(encoders,this);

  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    // Decoders mirror the encoders slot for slot, with raw values turned into Strings for the
    // string tags.
    decoders = new TypeDecoder[10];
    decoders[0] = RawToStringDecoder.getInstance();
    // Uses the same element-scheme lookup as the encoder, but asks for the element decoder with
    // the caller's mapKeyFirst flag and wraps it in a new ListToListDecoder on each call.
    decoders[1] = new ListToListDecoder(NormalScheme
        .getScheme(com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class,new Scheme.Builder() {
          @Override
          public Scheme build() {
            return new com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject$$Scheme();
          }
        })
        .getDecoder(mapKeyFirst));
    decoders[2] = RawToStringDecoder.getInstance();
    decoders[3] = RawToStringDecoder.getInstance();
    decoders[4] = RawToStringDecoder.getInstance();
    decoders[5] = RawToStringDecoder.getInstance();
    decoders[6] = RawToStringDecoder.getInstance();
    decoders[7] = RawToStringDecoder.getInstance();
    decoders[8] = RawToStringDecoder.getInstance();
    // Index 9 yields a boxed Long to match the Long cast in setFieldValue.
    decoders[9] = NumberToLongDecoder.getInstance();
    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders,this);
  }

  @Override
  public String getTypeName() {
    // Must equal the package and class name of CrmContactObject.
    return "com.alibaba.android.dingtalk.userbase.model.CrmContactObject";
  }
}
