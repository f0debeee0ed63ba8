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

/**
 * Tags 0 to 3 follow the alphabetical order of the field names. Each tag is also that field's
 * index in the holder, encoder and decoder arrays, so the two switches and the three arrays must
 * change together.
 */
public class ContextObject$$Scheme extends NormalScheme {
  @Override
  public Object a() {
    return new ContextObject();
  }

  @Override
  public void a(Object o, int tag, Object value) {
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
      // sourceOrgId is a primitive long, so a null value here fails on unboxing with
      // NullPointerException.
      case 3: {
        ((ContextObject) o).sourceOrgId = (Long) value;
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
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] b() {
    FieldHolder[] holders = new FieldHolder[4];
    FieldHolder holder;

    holder = new FieldHolder();
    holder.b = 0;
    holder.c = "cardToken";
    // getBytes() uses the platform default charset. These names are ASCII, so they give the same
    // bytes in any ASCII-compatible charset.
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[0] = holder;

    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "cid";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[1] = holder;

    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "source";
    holder.d = holder.c.getBytes();
    holder.e = String.class;
    holders[2] = holder;

    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "sourceOrgId";
    holder.d = holder.c.getBytes();
    // long.class, not Long.class, to match the primitive field and the primitive long encoder and
    // decoder at index 3 below.
    holder.e = long.class;
    holders[3] = holder;

    return holders;
  }

  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] encoders;
    encoders = new TypeEncoder[4];
    encoders[0] = StringEncoder.a();
    encoders[1] = StringEncoder.a();
    encoders[2] = StringEncoder.a();
    encoders[3] = PrimitiveLongEncoder.a();
    ((NormalObjectEncoder) encoder).a(encoders,this);

  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean mapKeyFirst) {
    TypeDecoder[] decoders;
    decoders = new TypeDecoder[4];
    decoders[0] = RawToStringDecoder.a();
    decoders[1] = RawToStringDecoder.a();
    decoders[2] = RawToStringDecoder.a();
    decoders[3] = PrimitiveNumberToPrimitiveLongDecoder.a();
    ((OBufObjectToDecoder) decoder).a(decoders,this);
  }

  @Override
  public String d() {
    // Must stay equal to ContextObject's fully qualified class name. Renaming or moving the class
    // leaves this string stale.
    return "com.alibaba.android.dingtalk.userbase.model.ContextObject";
  }
}
