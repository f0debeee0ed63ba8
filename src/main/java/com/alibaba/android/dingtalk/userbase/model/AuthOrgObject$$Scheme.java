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

/**
 * Each field has one slot number shared by five tables here: the setter switch, the getter switch,
 * the holder array, the encoder array and the decoder array. Slots follow alphabetical field
 * order, so adding a field shifts every later slot in all five places.
 */
public class AuthOrgObject$$Scheme extends NormalScheme
{
  @Override
  public Object a()
  {
    // The new instance starts with Java defaults: null strings and list, zero numbers and false
    // flags.
    return new AuthOrgObject();
  }

  @Override
  public void a(Object object, int index, Object value)
  {
    // Unknown slot numbers are ignored silently. A null value for a primitive slot (0, 1, 3, 5, 8,
    // 10, 12) throws NullPointerException on unboxing. A value of another boxed type throws
    // ClassCastException.
    switch (index)
    {
    default:
      return;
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

  @Override
  public Object a(Object object, int index)
  {
    // Primitives come back boxed. Unknown slot numbers return null, which looks the same as a null
    // string field.
    switch (index)
    {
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

  @Override
  public FieldHolder[] b()
  {
    // The size 13 must equal the field count and the sizes of the encoder and decoder arrays.
    FieldHolder[] holders = new FieldHolder[13];
    FieldHolder authFromB2bHolder = new FieldHolder();
    authFromB2bHolder.b = 0;
    authFromB2bHolder.c = "authFromB2b";
    // The names are ASCII, so these bytes match the characters under any default charset.
    authFromB2bHolder.d = authFromB2bHolder.c.getBytes();
    authFromB2bHolder.e = Boolean.TYPE;
    holders[0] = authFromB2bHolder;
    FieldHolder authLevelHolder = new FieldHolder();
    authLevelHolder.b = 1;
    authLevelHolder.c = "authLevel";
    authLevelHolder.d = authLevelHolder.c.getBytes();
    authLevelHolder.e = Integer.TYPE;
    holders[1] = authLevelHolder;
    FieldHolder corpIdHolder = new FieldHolder();
    corpIdHolder.b = 2;
    corpIdHolder.c = "corpId";
    corpIdHolder.d = corpIdHolder.c.getBytes();
    corpIdHolder.e = String.class;
    holders[2] = corpIdHolder;
    FieldHolder highestOrgLevelHolder = new FieldHolder();
    highestOrgLevelHolder.b = 3;
    highestOrgLevelHolder.c = "highestOrgLevel";
    highestOrgLevelHolder.d = highestOrgLevelHolder.c.getBytes();
    highestOrgLevelHolder.e = Integer.TYPE;
    holders[3] = highestOrgLevelHolder;
    FieldHolder logoMediaIdHolder = new FieldHolder();
    logoMediaIdHolder.b = 4;
    logoMediaIdHolder.c = "logoMediaId";
    logoMediaIdHolder.d = logoMediaIdHolder.c.getBytes();
    logoMediaIdHolder.e = String.class;
    holders[4] = logoMediaIdHolder;
    FieldHolder orgBossHolder = new FieldHolder();
    orgBossHolder.b = 5;
    orgBossHolder.c = "orgBoss";
    orgBossHolder.d = orgBossHolder.c.getBytes();
    orgBossHolder.e = Boolean.TYPE;
    holders[5] = orgBossHolder;
    FieldHolder orgIdHolder = new FieldHolder();
    orgIdHolder.b = 6;
    orgIdHolder.c = "orgId";
    orgIdHolder.d = orgIdHolder.c.getBytes();
    orgIdHolder.e = String.class;
    holders[6] = orgIdHolder;
    FieldHolder orgNameHolder = new FieldHolder();
    orgNameHolder.b = 7;
    orgNameHolder.c = "orgName";
    orgNameHolder.d = orgNameHolder.c.getBytes();
    orgNameHolder.e = String.class;
    holders[7] = orgNameHolder;
    FieldHolder originalOrgIdHolder = new FieldHolder();
    originalOrgIdHolder.b = 8;
    originalOrgIdHolder.c = "originalOrgId";
    originalOrgIdHolder.d = originalOrgIdHolder.c.getBytes();
    originalOrgIdHolder.e = Long.TYPE;
    holders[8] = originalOrgIdHolder;
    FieldHolder tagsHolder = new FieldHolder();
    tagsHolder.b = 9;
    tagsHolder.c = "tags";
    tagsHolder.d = tagsHolder.c.getBytes();
    // TagInfoModel here must match the element scheme used for slot 9 by the encoder and decoder.
    tagsHolder.e = new CustomParameterizedType(List.class, new Type[] { TagInfoModel.class }, null);
    holders[9] = tagsHolder;
    FieldHolder thirdPartyEncryptHolder = new FieldHolder();
    thirdPartyEncryptHolder.b = 10;
    thirdPartyEncryptHolder.c = "thirdPartyEncrypt";
    thirdPartyEncryptHolder.d = thirdPartyEncryptHolder.c.getBytes();
    thirdPartyEncryptHolder.e = Boolean.TYPE;
    holders[10] = thirdPartyEncryptHolder;
    FieldHolder tokenHolder = new FieldHolder();
    tokenHolder.b = 11;
    tokenHolder.c = "token";
    tokenHolder.d = tokenHolder.c.getBytes();
    tokenHolder.e = String.class;
    holders[11] = tokenHolder;
    FieldHolder vipLevelHolder = new FieldHolder();
    vipLevelHolder.b = 12;
    vipLevelHolder.c = "vipLevel";
    vipLevelHolder.d = vipLevelHolder.c.getBytes();
    vipLevelHolder.e = Integer.TYPE;
    holders[12] = vipLevelHolder;
    return holders;
  }

  @Override
  public void a(TypeEncoder encoder)
  {
    // Each encoder must suit the holder type at the same slot. For example, slot 8 is long and
    // gets PrimitiveLongEncoder.
    TypeEncoder[] encoders = new TypeEncoder[13];
    encoders[0] = PrimitiveBooleanEncoder.a();
    encoders[1] = PrimitiveIntegerEncoder.a();
    encoders[2] = StringEncoder.a();
    encoders[3] = PrimitiveIntegerEncoder.a();
    encoders[4] = StringEncoder.a();
    encoders[5] = PrimitiveBooleanEncoder.a();
    encoders[6] = StringEncoder.a();
    encoders[7] = StringEncoder.a();
    encoders[8] = PrimitiveLongEncoder.a();
    encoders[9] = ListEncoder.a(NormalScheme.a(TagInfoModel.class).h());
    encoders[10] = PrimitiveBooleanEncoder.a();
    encoders[11] = StringEncoder.a();
    encoders[12] = PrimitiveIntegerEncoder.a();

    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c()
  {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean flag)
  {
    // Uses the same slot order as the encoders. flag is passed on unchanged, and only to the
    // nested TagInfoModel decoder.
    TypeDecoder[] decoders = new TypeDecoder[13];
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    decoders[2] = RawToStringDecoder.a();
    decoders[3] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    decoders[4] = RawToStringDecoder.a();
    decoders[5] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[6] = RawToStringDecoder.a();
    decoders[7] = RawToStringDecoder.a();
    decoders[8] = PrimitiveNumberToPrimitiveLongDecoder.a();
    decoders[9] = new ListToListDecoder(NormalScheme.a(TagInfoModel.class).b(flag));
    decoders[10] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    decoders[11] = RawToStringDecoder.a();
    decoders[12] = PrimitiveNumberToPrimitiveIntegerDecoder.a();

    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public String d()
  {
    // Returns the fully qualified class name, so moving or renaming AuthOrgObject changes this
    // value.
    return AuthOrgObject.class.getName();
  }
}
