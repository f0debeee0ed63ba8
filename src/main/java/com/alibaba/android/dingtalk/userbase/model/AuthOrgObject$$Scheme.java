/*
 * Describes AuthOrgObject to a field-by-field serializer. It creates empty instances, reads and
 * writes the thirteen fields by a numeric index, and supplies each index's name, declared type,
 * encoder and decoder. The index is the shared key across setFieldValue, getFieldValue,
 * createFieldHolders, prepareEncoder and prepareDecoder: 0 means authFromB2b in all five, so
 * adding, removing or reordering a field means changing all five together. The indexes follow the
 * field names in character-code order, which is why orgName (7) comes before originalOrgId (8).
 * The tags slot is the only one that nests another scheme, the one obtained for TagInfoModel.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class AuthOrgObject$$Scheme extends NormalScheme
{
  /**
   * Returns a new AuthOrgObject holding Java defaults (null strings and list, zero numbers, false
   * flags), which setFieldValue can then fill.
   */
  @Override
  public Object createInstance()
  {
    return new AuthOrgObject();
  }

  /**
   * Unboxes value into the field chosen by index. The object must be an AuthOrgObject and the
   * value's boxed type must match the slot (for example, index 8 needs a Long), or a
   * ClassCastException is thrown.
   */
  @Override
  public void setFieldValue(Object object, int index, Object value)
  {
    switch (index)
    {
    // An index outside 0 to 12 is ignored without error.
    default:
      return;
    // For the primitive slots 0, 1, 3, 5, 8, 10 and 12, a null value throws NullPointerException
    // on unboxing; only the String slots and the tags list accept null.
    case 0:
      ((AuthOrgObject)object).authFromB2b = ((Boolean)value).booleanValue();
      return;
    case 1:
      ((AuthOrgObject)object).authLevel = ((Integer)value).intValue();
      return;
    case 2:
      ((AuthOrgObject)object).corpId = ((String)value);
      return;
    case 3:
      ((AuthOrgObject)object).highestOrgLevel = ((Integer)value).intValue();
      return;
    case 4:
      ((AuthOrgObject)object).logoMediaId = ((String)value);
      return;
    case 5:
      ((AuthOrgObject)object).orgBoss = ((Boolean)value).booleanValue();
      return;
    case 6:
      ((AuthOrgObject)object).orgId = ((String)value);
      return;
    case 7:
      ((AuthOrgObject)object).orgName = ((String)value);
      return;
    case 8:
      ((AuthOrgObject)object).originalOrgId = ((Long)value).longValue();
      return;
    // The list is stored as given, by reference and through a raw cast, so its elements are not
    // checked to be TagInfoModel.
    case 9:
      ((AuthOrgObject)object).tags = ((List)value);
      return;
    case 10:
      ((AuthOrgObject)object).thirdPartyEncrypt = ((Boolean)value).booleanValue();
      return;
    case 11:
      ((AuthOrgObject)object).token = ((String)value);
      return;
    case 12:
      ((AuthOrgObject)object).vipLevel = ((Integer)value).intValue();
      return;
    }
  }

  /**
   * Mirror of setFieldValue: returns the field for index and boxes primitives, so index 1 with
   * authLevel 3 yields Integer 3.
   */
  @Override
  public Object getFieldValue(Object object, int index)
  {
    switch (index)
    {
    // Unknown indexes give null, the same result as an unset String field, so the return value
    // alone cannot tell the two apart.
    default:
      return null;
    case 0:
      return Boolean.valueOf(((AuthOrgObject)object).authFromB2b);
    case 1:
      return Integer.valueOf(((AuthOrgObject)object).authLevel);
    case 2:
      return ((AuthOrgObject)object).corpId;
    case 3:
      return Integer.valueOf(((AuthOrgObject)object).highestOrgLevel);
    case 4:
      return ((AuthOrgObject)object).logoMediaId;
    case 5:
      return Boolean.valueOf(((AuthOrgObject)object).orgBoss);
    case 6:
      return ((AuthOrgObject)object).orgId;
    case 7:
      return ((AuthOrgObject)object).orgName;
    case 8:
      return Long.valueOf(((AuthOrgObject)object).originalOrgId);
    case 9:
      return ((AuthOrgObject)object).tags;
    case 10:
      return Boolean.valueOf(((AuthOrgObject)object).thirdPartyEncrypt);
    case 11:
      return ((AuthOrgObject)object).token;
    case 12:
      return Integer.valueOf(((AuthOrgObject)object).vipLevel);
    }
  }

  /**
   * Builds one FieldHolder per field, pairing its index with its name, the name's bytes and its
   * declared type; holders[i].index is i for every entry.
   */
  @Override
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[13];
    FieldHolder authFromB2bHolder = new FieldHolder();
    authFromB2bHolder.index = 0;
    authFromB2bHolder.name = "authFromB2b";
    // getBytes() with no argument uses the platform default charset; every name here is plain
    // ASCII.
    authFromB2bHolder.nameBytes = authFromB2bHolder.name.getBytes();
    // Boolean.TYPE, Integer.TYPE and Long.TYPE are the primitive classes boolean, int and long,
    // matching the field declarations rather than their wrapper classes.
    authFromB2bHolder.type = Boolean.TYPE;
    holders[0] = authFromB2bHolder;
    FieldHolder authLevelHolder = new FieldHolder();
    authLevelHolder.index = 1;
    authLevelHolder.name = "authLevel";
    authLevelHolder.nameBytes = authLevelHolder.name.getBytes();
    authLevelHolder.type = Integer.TYPE;
    holders[1] = authLevelHolder;
    FieldHolder corpIdHolder = new FieldHolder();
    corpIdHolder.index = 2;
    corpIdHolder.name = "corpId";
    corpIdHolder.nameBytes = corpIdHolder.name.getBytes();
    corpIdHolder.type = String.class;
    holders[2] = corpIdHolder;
    FieldHolder highestOrgLevelHolder = new FieldHolder();
    highestOrgLevelHolder.index = 3;
    highestOrgLevelHolder.name = "highestOrgLevel";
    highestOrgLevelHolder.nameBytes = highestOrgLevelHolder.name.getBytes();
    highestOrgLevelHolder.type = Integer.TYPE;
    holders[3] = highestOrgLevelHolder;
    FieldHolder logoMediaIdHolder = new FieldHolder();
    logoMediaIdHolder.index = 4;
    logoMediaIdHolder.name = "logoMediaId";
    logoMediaIdHolder.nameBytes = logoMediaIdHolder.name.getBytes();
    logoMediaIdHolder.type = String.class;
    holders[4] = logoMediaIdHolder;
    FieldHolder orgBossHolder = new FieldHolder();
    orgBossHolder.index = 5;
    orgBossHolder.name = "orgBoss";
    orgBossHolder.nameBytes = orgBossHolder.name.getBytes();
    orgBossHolder.type = Boolean.TYPE;
    holders[5] = orgBossHolder;
    FieldHolder orgIdHolder = new FieldHolder();
    orgIdHolder.index = 6;
    orgIdHolder.name = "orgId";
    orgIdHolder.nameBytes = orgIdHolder.name.getBytes();
    orgIdHolder.type = String.class;
    holders[6] = orgIdHolder;
    FieldHolder orgNameHolder = new FieldHolder();
    orgNameHolder.index = 7;
    orgNameHolder.name = "orgName";
    orgNameHolder.nameBytes = orgNameHolder.name.getBytes();
    orgNameHolder.type = String.class;
    holders[7] = orgNameHolder;
    FieldHolder originalOrgIdHolder = new FieldHolder();
    originalOrgIdHolder.index = 8;
    originalOrgIdHolder.name = "originalOrgId";
    originalOrgIdHolder.nameBytes = originalOrgIdHolder.name.getBytes();
    originalOrgIdHolder.type = Long.TYPE;
    holders[8] = originalOrgIdHolder;
    FieldHolder tagsHolder = new FieldHolder();
    tagsHolder.index = 9;
    tagsHolder.name = "tags";
    tagsHolder.nameBytes = tagsHolder.name.getBytes();
    // A parameterized type for List<TagInfoModel> is built by hand so the element type is
    // recorded; List.class alone would not carry it.
    tagsHolder.type = new CustomParameterizedType(List.class, new Type[] { TagInfoModel.class }, null);
    holders[9] = tagsHolder;
    FieldHolder thirdPartyEncryptHolder = new FieldHolder();
    thirdPartyEncryptHolder.index = 10;
    thirdPartyEncryptHolder.name = "thirdPartyEncrypt";
    thirdPartyEncryptHolder.nameBytes = thirdPartyEncryptHolder.name.getBytes();
    thirdPartyEncryptHolder.type = Boolean.TYPE;
    holders[10] = thirdPartyEncryptHolder;
    FieldHolder tokenHolder = new FieldHolder();
    tokenHolder.index = 11;
    tokenHolder.name = "token";
    tokenHolder.nameBytes = tokenHolder.name.getBytes();
    tokenHolder.type = String.class;
    holders[11] = tokenHolder;
    FieldHolder vipLevelHolder = new FieldHolder();
    vipLevelHolder.index = 12;
    vipLevelHolder.name = "vipLevel";
    vipLevelHolder.nameBytes = vipLevelHolder.name.getBytes();
    vipLevelHolder.type = Integer.TYPE;
    holders[12] = vipLevelHolder;
    return holders;
  }

  /**
   * Fills one encoder per index, chosen by declared type, then hands the array and this scheme to
   * the encoder. That encoder must be a NormalObjectEncoder or the cast fails.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[13];
    encoders[0] = PrimitiveBooleanEncoder.getInstance();
    encoders[1] = PrimitiveIntegerEncoder.getInstance();
    encoders[2] = StringEncoder.getInstance();
    encoders[3] = PrimitiveIntegerEncoder.getInstance();
    encoders[4] = StringEncoder.getInstance();
    encoders[5] = PrimitiveBooleanEncoder.getInstance();
    encoders[6] = StringEncoder.getInstance();
    encoders[7] = StringEncoder.getInstance();
    encoders[8] = PrimitiveLongEncoder.getInstance();
    // The list encoder wraps the encoder of TagInfoModel's scheme, so each tag is written with
    // that scheme's own field layout.
    encoders[9] = ListEncoder.getOrCreate(NormalScheme.getScheme(TagInfoModel.class).getEncoder());
    encoders[10] = PrimitiveBooleanEncoder.getInstance();
    encoders[11] = StringEncoder.getInstance();
    encoders[12] = PrimitiveIntegerEncoder.getInstance();

    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  /**
   * Delegates to SchemeUtils.toBytes, passing this scheme.
   */
  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }

  /**
   * Builds the decoder array in the same index order as prepareEncoder; the decoder passed in must
   * be an OBufObjectToDecoder or the cast fails.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean flag)
  {
    TypeDecoder[] decoders = new TypeDecoder[13];
    // Each decoder's result must match the cast in setFieldValue for the same index; for example,
    // slot 8 must produce a Long.
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    decoders[2] = RawToStringDecoder.getInstance();
    decoders[3] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    decoders[4] = RawToStringDecoder.getInstance();
    decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[6] = RawToStringDecoder.getInstance();
    decoders[7] = RawToStringDecoder.getInstance();
    decoders[8] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    // flag is passed unchanged to TagInfoModel's scheme when fetching the element decoder for the
    // tags list.
    decoders[9] = new ListToListDecoder(NormalScheme.getScheme(TagInfoModel.class).getDecoder(flag));
    decoders[10] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[11] = RawToStringDecoder.getInstance();
    decoders[12] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();

    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  /**
   * Returns AuthOrgObject's fully qualified class name, tying this scheme to that type.
   */
  @Override
  public String getTypeName()
  {
    return AuthOrgObject.class.getName();
  }
}
