package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

/**
 * Maps TeamInviteObject's six fields to slots 0 to 5. The setter, getter, holders, encoders and
 * decoders all rely on this one order.
 */
public class TeamInviteObject$$Scheme extends NormalScheme {
  @Override
  public Object a() {
    return new TeamInviteObject();
  }

  /**
   * Slots 0, 1, 2 and 4 are primitives, so a null value there throws NullPointerException on
   * unboxing. Slots 3 and 5 accept null. An index outside 0 to 5 is ignored.
   */
  @Override
  public void a(Object obj, int index, Object value) {
    switch (index) {
      case 0: 
        ((TeamInviteObject)obj).id = ((Long)value).longValue();
        break;
      case 1: 
        ((TeamInviteObject)obj).inviteUid = ((Long)value).longValue();
        break;
      case 2: 
        ((TeamInviteObject)obj).isRead = ((Boolean)value).booleanValue();
        break;
      case 3: 
        ((TeamInviteObject)obj).organizationModel = ((OrgInfoObject)value);
        break;
      case 4: 
        ((TeamInviteObject)obj).status = ((Integer)value).intValue();
        break;
      case 5: 
        ((TeamInviteObject)obj).userProfileModel = ((UserProfileObject)value);
    }
  }

  /**
   * Primitives are boxed before they are returned. An index outside 0 to 5 returns null.
   */
  @Override
  public Object a(Object obj, int index) {
    switch (index) {
      case 0: 
        return Long.valueOf(((TeamInviteObject)obj).id);
      case 1: 
        return Long.valueOf(((TeamInviteObject)obj).inviteUid);
      case 2: 
        return Boolean.valueOf(((TeamInviteObject)obj).isRead);
      case 3: 
        return ((TeamInviteObject)obj).organizationModel;
      case 4: 
        return Integer.valueOf(((TeamInviteObject)obj).status);
      case 5: 
        return ((TeamInviteObject)obj).userProfileModel;
    }
    return null;
  }

  @Override
  public FieldHolder[] b() {
    // Length 6 must match the field count and the size of the encoder and decoder arrays.
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder tempholder = new FieldHolder();
    tempholder.b = 0;
    tempholder.c = "id";
    tempholder.d = tempholder.c.getBytes();
    tempholder.e = Long.TYPE;
    
    holders[0] = tempholder;
    tempholder = new FieldHolder();
    tempholder.b = 1;
    tempholder.c = "inviteUid";
    tempholder.d = tempholder.c.getBytes();
    tempholder.e = Long.TYPE;
    
    holders[1] = tempholder;
    tempholder = new FieldHolder();
    tempholder.b = 2;
    tempholder.c = "isRead";
    tempholder.d = tempholder.c.getBytes();
    tempholder.e = Boolean.TYPE;
    
    holders[2] = tempholder;
    tempholder = new FieldHolder();
    tempholder.b = 3;
    tempholder.c = "organizationModel";
    tempholder.d = tempholder.c.getBytes();
    // Nested objects are described only by their class. Their own layout comes from the schemes
    // created in the encoder and decoder methods.
    tempholder.e = OrgInfoObject.class;
    
    holders[3] = tempholder;
    tempholder = new FieldHolder();
    tempholder.b = 4;
    tempholder.c = "status";
    tempholder.d = tempholder.c.getBytes();
    tempholder.e = Integer.TYPE;
    
    holders[4] = tempholder;
    tempholder = new FieldHolder();
    tempholder.b = 5;
    tempholder.c = "userProfileModel";
    tempholder.d = tempholder.c.getBytes();
    tempholder.e = UserProfileObject.class;
    
    holders[5] = tempholder;
    return holders;
  }

  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[6];
    encoders[0] = PrimitiveLongEncoder.a();
    encoders[1] = PrimitiveLongEncoder.a();
    encoders[2] = PrimitiveBooleanEncoder.a();
    // The Builder must create the scheme for the same class given as the first argument, here
    // OrgInfoObject.
    encoders[3] = NormalScheme.a(OrgInfoObject.class, new Scheme.Builder() {
          @Override
          public Scheme a() {
            return new OrgInfoObject$$Scheme();
          }
        }).h();
    encoders[4] = PrimitiveIntegerEncoder.a();
    // Same pairing for slot 5. UserProfileObject.class must go with UserProfileObject$$Scheme.
    encoders[5] = 
      NormalScheme.a(UserProfileObject.class, new Scheme.Builder() {
          @Override
          public Scheme a() {
            return new UserProfileObject$$Scheme();
          }
        }).h();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean raw) {
    // Slots 0 and 1 both decode to primitive long, matching Long.TYPE in holders 0 and 1.
    TypeDecoder[] decoders = new TypeDecoder[6];
    decoders[0] = PrimitiveNumberToPrimitiveLongDecoder.a();
    decoders[1] = PrimitiveNumberToPrimitiveLongDecoder.a();
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    // The raw flag is passed unchanged to the nested decoders at slots 3 and 5.
    decoders[3] = NormalScheme.a(OrgInfoObject.class, new Scheme.Builder() {
          @Override
          public Scheme a() {
            return new OrgInfoObject$$Scheme();
          }
        }).b(raw);
    // status is decoded into a primitive int, matching Integer.TYPE in holder 4.
    decoders[4] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    decoders[5] = NormalScheme.a(UserProfileObject.class, new Scheme.Builder() {
          @Override
          public Scheme a() {
            return new UserProfileObject$$Scheme();
          }
        }).b(raw);
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public String d() {
    return TeamInviteObject.class.getName();
  }
}
