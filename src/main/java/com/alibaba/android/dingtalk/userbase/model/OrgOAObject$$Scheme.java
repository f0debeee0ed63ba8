/*
 * Maps OrgOAObject's three String fields, iconMediaId, title and url at indexes 0 to 2, to the
 * obuf serialization library. createFieldHolders, the getter and setter switches and the decoder
 * and encoder arrays all share that numbering. Every field uses the plain string decoder and
 * encoder.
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

public class OrgOAObject$$Scheme extends NormalScheme
{
  @Override
  public Object createInstance()
  {
    return new OrgOAObject();
  }

  /**
   * Casts the value to String and stores it by index. Indexes other than 0 to 2 are ignored, and
   * index 2 falls out of the switch into the url assignment.
   */
  @Override
  public void setFieldValue(Object target, int index, Object value)
  {
    switch (index)
    {
    default:
      return;
    case 0:
      ((OrgOAObject)target).iconMediaId = ((String)value);
      return;
    case 1:
      ((OrgOAObject)target).title = ((String)value);
      return;
    case 2:
    }
    ((OrgOAObject)target).url = ((String)value);
  }

  /**
   * Builds the three holders. Each index equals its array slot, and the names match the Java
   * fields in alphabetical order.
   */
  @Override
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder iconMediaIdHolder = new FieldHolder();
    iconMediaIdHolder.index = 0;
    iconMediaIdHolder.name = "iconMediaId";
    iconMediaIdHolder.nameBytes = iconMediaIdHolder.name.getBytes();
    iconMediaIdHolder.type = String.class;
    holders[0] = iconMediaIdHolder;
    FieldHolder titleHolder = new FieldHolder();
    titleHolder.index = 1;
    titleHolder.name = "title";
    titleHolder.nameBytes = titleHolder.name.getBytes();
    titleHolder.type = String.class;
    holders[1] = titleHolder;
    FieldHolder urlHolder = new FieldHolder();
    urlHolder.index = 2;
    urlHolder.name = "url";
    urlHolder.nameBytes = urlHolder.name.getBytes();
    urlHolder.type = String.class;
    holders[2] = urlHolder;
    return holders;
  }

  /**
   * Returns the String at the given index, or null for any unknown index. Index 2 reaches the url
   * return after the switch.
   */
  @Override
  public Object getFieldValue(Object target, int index)
  {
    switch (index)
    {
    default:
      return null;
    case 0:
      return ((OrgOAObject)target).iconMediaId;
    case 1:
      return ((OrgOAObject)target).title;
    case 2:
    }
    return ((OrgOAObject)target).url;
  }

  @Override
  public String getTypeName()
  {
    return OrgOAObject.class.getName();
  }

  /**
   * All three slots share one RawToStringDecoder instance because every field is a String. The
   * array order must follow the holder indexes.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean decoderOption)
  {
    TypeDecoder[] decoders = new TypeDecoder[3];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = RawToStringDecoder.getInstance();
    decoders[2] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  /**
   * Encoding side of prepareDecoder, with one StringEncoder per field in index order.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = StringEncoder.getInstance();
    encoders[2] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }
}
