/*
 * Describes to the serialization library how to read and write an AccountObject: it creates
 * instances, gets and sets the object's two String fields by index, and supplies the name, type,
 * encoder and decoder for each field. Index 0 is accountType and index 1 is createFromOrgCorpId in
 * every method, and the arrays built in createFieldHolders, prepareEncoder and prepareDecoder
 * depend on that shared order, so adding a field means updating all of them together.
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

public class AccountObject$$Scheme
  extends NormalScheme
{
  @Override
  public Object createInstance()
  {
    return new AccountObject();
  }
  
  /**
   * Unknown indexes are ignored; the default label comes first, but Java still matches the
   * numbered cases that follow it.
   */
  @Override
  public void setFieldValue(Object target, int fieldIndex, Object value)
  {
    switch (fieldIndex)
    {
    default: 
      return;
    case 0: 
      ((AccountObject)target).accountType = ((String)value);
      return;
    case 1: 
      ((AccountObject)target).createFromOrgCorpId = ((String)value);
      return;
    }
  }
  
  /**
   * Returns null for an unknown index, which a caller cannot tell apart from a field that is
   * itself null.
   */
  @Override
  public Object getFieldValue(Object target, int fieldIndex)
  {
    switch (fieldIndex)
    {
    default: 
      return null;
    case 0: 
      return ((AccountObject)target).accountType;
    case 1: 
      return ((AccountObject)target).createFromOrgCorpId;
    }
  }
  
  @Override
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[2];
    FieldHolder holder = new FieldHolder();
    holder.index = 0;
    holder.name = "accountType";
    // getBytes() with no charset argument encodes the name in the platform default charset.
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "createFromOrgCorpId";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[1] = holder;
    return holders;
  }
  
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    // Both fields are Strings, so both slots get the String encoder; the slot order must match the
    // field indexes.
    TypeEncoder[] encoders = new TypeEncoder[2];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }
  
  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }
  
  @Override
  public String getTypeName()
  {
    return AccountObject.class.getName();
  }
  
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean flag)
  {
    TypeDecoder[] decoders = new TypeDecoder[2];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }
}
