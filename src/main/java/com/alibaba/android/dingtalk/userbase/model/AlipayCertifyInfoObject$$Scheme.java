/*
 * Tells the serialization library how to build an AlipayCertifyInfoObject and how to reach its
 * fields by index: 0 is certName, 1 is certNo and 2 is the primitive boolean isCertified.
 * createFieldHolders, prepareEncoder and prepareDecoder each build a three-slot array in that same
 * index order, so the encoder and decoder in a slot always apply to the field with that index. The
 * boolean is boxed when read and unboxed when written, which is the one place it is handled
 * differently from the two String fields.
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

public class AlipayCertifyInfoObject$$Scheme
  extends NormalScheme
{
  @Override
  public Object createInstance()
  {
    return new AlipayCertifyInfoObject();
  }
  
  @Override
  public void setFieldValue(Object target, int fieldIndex, Object value)
  {
    switch (fieldIndex)
    {
    default: 
      return;
    case 0: 
      ((AlipayCertifyInfoObject)target).certName = ((String)value);
      return;
    case 1: 
      ((AlipayCertifyInfoObject)target).certNo = ((String)value);
      return;
    // The value is unboxed, so a null value throws NullPointerException here, unlike the two
    // String cases, where null just clears the field.
    case 2: 
      ((AlipayCertifyInfoObject)target).isCertified = ((Boolean)value).booleanValue();
      return;
    }
  }
  
  @Override
  public Object getFieldValue(Object target, int fieldIndex)
  {
    switch (fieldIndex)
    {
    default: 
      return null;
    case 0: 
      return ((AlipayCertifyInfoObject)target).certName;
    case 1: 
      return ((AlipayCertifyInfoObject)target).certNo;
    case 2: 
      // Boxed because the method returns Object; Boolean.valueOf returns the shared TRUE or FALSE
      // instance.
      return Boolean.valueOf(((AlipayCertifyInfoObject)target).isCertified);
    }
  }
  
  @Override
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder holder = new FieldHolder();
    holder.index = 0;
    holder.name = "certName";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "certNo";
    holder.nameBytes = holder.name.getBytes();
    holder.type = String.class;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "isCertified";
    holder.nameBytes = holder.name.getBytes();
    // Boolean.TYPE is the class of primitive boolean, matching the field's declared type rather
    // than the Boolean wrapper.
    holder.type = Boolean.TYPE;
    holders[2] = holder;
    return holders;
  }
  
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    // Slot 2 uses the primitive boolean encoder to match the type of isCertified.
    encoders[2] = PrimitiveBooleanEncoder.getInstance();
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
    return AlipayCertifyInfoObject.class.getName();
  }
  
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean flag)
  {
    TypeDecoder[] decoders = new TypeDecoder[3];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    // Slot 2 needs its own decoder because isCertified is a primitive boolean, while slots 0 and 1
    // share the String decoder.
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }
}
