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

/**
 * Ten tags, 0 to 9, in alphabetical order of field name. A tag is also the field's index in the
 * holder, encoder and decoder arrays, so both switches and all three arrays change together.
 */
public class CrmContactObject$$Scheme extends NormalScheme {
  @Override
  public Object a() {
    return new CrmContactObject();
  }

  @Override
  public void a(Object o, int tag, Object value) {
    switch (tag) {
      case 0: {
        ((CrmContactObject) o).avatarMediaId = (String) value;
        return;
      }
      // A raw List cast does not check element types. Only the holder at tag 1 declares them as
      // OrgExtPropertyObject.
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
      // Unknown tags are ignored on write, and the getter returns null for them.
      default: {
        return;
      }
    }
  }

  @Override
  public Object a(Object o, int tag) {
    switch (tag) {
      case 0: {
        return ((CrmContactObject) o).avatarMediaId;
      }
      case 1: {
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
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] b() {
    // The array length must equal the field count and the length of the encoder and decoder
    // arrays, all 10.
    FieldHolder[] holders = new FieldHolder[10];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.b = 0;
    holder.c = "avatarMediaId";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "contactExtPropertyList";
    holder.d = holder.c.getBytes();
    // Declared as List<OrgExtPropertyObject>. This element type must agree with the
    // OrgExtPropertyObject scheme wired into the list encoder and decoder below.
    holder.e = new CustomParameterizedType(List.class,new Type[]{com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class},null);
    holders[1] = holder;

    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "contactId";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[2] = holder;

    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "customerId";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[3] = holder;

    holder = new FieldHolder();
    holder.b = 4;
    holder.c = "customerName";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[4] = holder;

    holder = new FieldHolder();
    holder.b = 5;
    holder.c = "data";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[5] = holder;

    holder = new FieldHolder();
    holder.b = 6;
    holder.c = "mobile";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[6] = holder;

    holder = new FieldHolder();
    holder.b = 7;
    holder.c = "name";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[7] = holder;

    holder = new FieldHolder();
    holder.b = 8;
    holder.c = "stateCode";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[8] = holder;

    holder = new FieldHolder();
    holder.b = 9;
    holder.c = "uid";
    holder.d = holder.c.getBytes();
    // Boxed Long.class, unlike ContextObject's primitive sourceOrgId. So this field pairs with
    // LongEncoder and NumberToLongDecoder rather than the primitive variants.
    holder.e = Long.class;
    holders[9] = holder;

    return holders;
  }

  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    encoders = new TypeEncoder[10];
    encoders[0] = StringEncoder.a();
    // The same OrgExtPropertyObject builder appears again in the decoder. A change to the list's
    // element type must be made in both places and in the holder at tag 1.
    encoders[1] = ListEncoder.a(NormalScheme.a(com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class,new Scheme.Builder() {
      @Override
      public Scheme a() {
        return new com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject$$Scheme();
      }
    }).h());
    encoders[2] = StringEncoder.a();
    encoders[3] = StringEncoder.a();
    encoders[4] = StringEncoder.a();
    encoders[5] = StringEncoder.a();
    encoders[6] = StringEncoder.a();
    encoders[7] = StringEncoder.a();
    encoders[8] = StringEncoder.a();
    encoders[9] = LongEncoder.a();
    ((NormalObjectEncoder) encoder).a(encoders,this);

  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    decoders = new TypeDecoder[10];
    decoders[0] = RawToStringDecoder.a();
    // Passes mapKeyFirst through to the element scheme. The encoder side takes no such flag.
    decoders[1] = new ListToListDecoder(NormalScheme
        .a(com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject.class,new Scheme.Builder() {
          @Override
          public Scheme a() {
            return new com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject$$Scheme();
          }
        })
        .b(mapKeyFirst));
    decoders[2] = RawToStringDecoder.a();
    decoders[3] = RawToStringDecoder.a();
    decoders[4] = RawToStringDecoder.a();
    decoders[5] = RawToStringDecoder.a();
    decoders[6] = RawToStringDecoder.a();
    decoders[7] = RawToStringDecoder.a();
    decoders[8] = RawToStringDecoder.a();
    decoders[9] = NumberToLongDecoder.a();
    ((OBufObjectToDecoder) decoder).a(decoders,this);
  }

  @Override
  public String d() {
    // Must match CrmContactObject's fully qualified class name.
    return "com.alibaba.android.dingtalk.userbase.model.CrmContactObject";
  }
}
