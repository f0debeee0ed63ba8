package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Maps OrgPermissionObject to slots 0 canManager, 1 unableClickReason, 2 unableSelectReason. The
 * setter, getter, holders, decoders and encoders share this order.
 */
public class OrgPermissionObject$$Scheme extends NormalScheme
{
  @Override
  public Object a()
  {
    return new OrgPermissionObject();
  }

  /**
   * Slot 0 is unboxed, so its value must be a non-null Boolean or NullPointerException is thrown.
   * Unknown indexes are ignored, and index 2 falls past the switch to the last assignment.
   */
  @Override
  public void a(Object target, int index, Object value)
  {
    switch (index)
    {
    default:
      return;
    case 0:
      ((OrgPermissionObject)target).canManager = ((Boolean)value).booleanValue();
      return;
    case 1:
      ((OrgPermissionObject)target).unableClickReason = ((String)value);
      return;
    case 2:
    }
    ((OrgPermissionObject)target).unableSelectReason = ((String)value);
  }

  @Override
  public FieldHolder[] b()
  {
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder canManagerHolder = new FieldHolder();
    canManagerHolder.b = 0;
    canManagerHolder.c = "canManager";
    canManagerHolder.d = canManagerHolder.c.getBytes();
    // Boolean.TYPE is primitive boolean, matching the setter's unboxing and the primitive decoder
    // and encoder chosen for slot 0.
    canManagerHolder.e = Boolean.TYPE;
    holders[0] = canManagerHolder;
    FieldHolder unableClickReasonHolder = new FieldHolder();
    unableClickReasonHolder.b = 1;
    unableClickReasonHolder.c = "unableClickReason";
    unableClickReasonHolder.d = unableClickReasonHolder.c.getBytes();
    unableClickReasonHolder.e = String.class;
    holders[1] = unableClickReasonHolder;
    FieldHolder unableSelectReasonHolder = new FieldHolder();
    unableSelectReasonHolder.b = 2;
    unableSelectReasonHolder.c = "unableSelectReason";
    unableSelectReasonHolder.d = unableSelectReasonHolder.c.getBytes();
    unableSelectReasonHolder.e = String.class;
    holders[2] = unableSelectReasonHolder;
    return holders;
  }

  /**
   * canManager is returned boxed. Unknown indexes yield null, and index 2 reaches the final
   * return.
   */
  @Override
  public Object a(Object target, int index)
  {
    switch (index)
    {
    default:
      return null;
    case 0:
      return Boolean.valueOf(((OrgPermissionObject)target).canManager);
    case 1:
      return ((OrgPermissionObject)target).unableClickReason;
    case 2:
    }
    return ((OrgPermissionObject)target).unableSelectReason;
  }

  @Override
  public String d()
  {
    return OrgPermissionObject.class.getName();
  }

  /**
   * decoder must be an OBufObjectToDecoder, or the cast below throws ClassCastException.
   */
  @Override
  public void a(TypeDecoder decoder, boolean decoderOption)
  {
    TypeDecoder[] decoders = new TypeDecoder[3];
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[1] = RawToStringDecoder.a();
    decoders[2] = RawToStringDecoder.a();
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public void a(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = PrimitiveBooleanEncoder.a();
    encoders[1] = StringEncoder.a();
    encoders[2] = StringEncoder.a();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c()
  {
    return SchemeUtils.a(this);
  }
}
