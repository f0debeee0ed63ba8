/*
 * Maps OrgPermissionObject to the obuf serialization library through three indexed fields: the
 * primitive boolean canManager at 0, and the Strings unableClickReason at 1 and unableSelectReason
 * at 2. createFieldHolders, getFieldValue, setFieldValue and the decoder and encoder arrays all
 * use that numbering, so each field keeps one index everywhere.
 */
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

public class OrgPermissionObject$$Scheme extends NormalScheme
{
  @Override
  public Object createInstance()
  {
    return new OrgPermissionObject();
  }

  /**
   * Stores a decoded value by index. Index 0 unboxes a Boolean, so a null there throws
   * NullPointerException. Indexes beyond 2 are ignored, and index 2 leaves the switch to reach the
   * unableSelectReason assignment.
   */
  @Override
  public void setFieldValue(Object target, int index, Object value)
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
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder canManagerHolder = new FieldHolder();
    canManagerHolder.index = 0;
    canManagerHolder.name = "canManager";
    canManagerHolder.nameBytes = canManagerHolder.name.getBytes();
    // Boolean.TYPE is the primitive boolean class, matching canManager rather than a boxed
    // Boolean.
    canManagerHolder.type = Boolean.TYPE;
    holders[0] = canManagerHolder;
    FieldHolder unableClickReasonHolder = new FieldHolder();
    unableClickReasonHolder.index = 1;
    unableClickReasonHolder.name = "unableClickReason";
    unableClickReasonHolder.nameBytes = unableClickReasonHolder.name.getBytes();
    unableClickReasonHolder.type = String.class;
    holders[1] = unableClickReasonHolder;
    FieldHolder unableSelectReasonHolder = new FieldHolder();
    unableSelectReasonHolder.index = 2;
    unableSelectReasonHolder.name = "unableSelectReason";
    unableSelectReasonHolder.nameBytes = unableSelectReasonHolder.name.getBytes();
    unableSelectReasonHolder.type = String.class;
    holders[2] = unableSelectReasonHolder;
    return holders;
  }

  /**
   * canManager is returned boxed through Boolean.valueOf. Unknown indexes return null, and index 2
   * is answered after the switch.
   */
  @Override
  public Object getFieldValue(Object target, int index)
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
  public String getTypeName()
  {
    return OrgPermissionObject.class.getName();
  }

  /**
   * canManager is decoded from a number into a primitive boolean, and the two reason strings by
   * the raw string decoder. Slot order follows the holder indexes.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean decoderOption)
  {
    TypeDecoder[] decoders = new TypeDecoder[3];
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    decoders[2] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  /**
   * Write-side counterpart of prepareDecoder: PrimitiveBooleanEncoder for canManager and
   * StringEncoder for both reason strings.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = PrimitiveBooleanEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    encoders[2] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  /**
   * Delegates serialization of this scheme to SchemeUtils.toBytes.
   */
  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }
}
