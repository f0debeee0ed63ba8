/*
 * Describes TeamInviteObject to the obuf serializer as six indexed fields, 0 to 5: two longs, a
 * boolean, an int and two nested objects of types OrgInfoObject and UserProfileObject. Field
 * access by index goes through getFieldValue and setFieldValue, and createFieldHolders supplies
 * each field's name and declared type. prepareEncoder and prepareDecoder install one coder per
 * index. For the nested fields they ask NormalScheme.getScheme for the scheme of that class,
 * passing a builder that constructs the matching generated scheme class, and take its encoder or
 * decoder. The decoder's raw flag is forwarded to both nested decoders. Indexes have to stay
 * aligned across all methods.
 */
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

public class TeamInviteObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new TeamInviteObject();
  }

  @Override
  public void setFieldValue(Object obj, int index, Object value) {
    // Cases 0, 1, 2 and 4 unbox, so a null value throws NullPointerException. Passing the wrong
    // box type, for example an Integer at index 0 where a Long is cast, throws ClassCastException.
    // Cases 3 and 5 store the nested object directly and accept null.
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

  @Override
  public Object getFieldValue(Object obj, int index) {
    // Primitive fields are boxed on return. An index outside 0 to 5 returns null.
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
  public FieldHolder[] createFieldHolders() {
    // Six holders, one per field, with holder i at slot i.
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder tempholder = new FieldHolder();
    tempholder.index = 0;
    tempholder.name = "id";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Long.TYPE;
    
    holders[0] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 1;
    tempholder.name = "inviteUid";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Long.TYPE;
    
    holders[1] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 2;
    tempholder.name = "isRead";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Boolean.TYPE;
    
    holders[2] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 3;
    tempholder.name = "organizationModel";
    tempholder.nameBytes = tempholder.name.getBytes();
    // Nested object fields are declared by their plain class, with no parameterized wrapper.
    tempholder.type = OrgInfoObject.class;
    
    holders[3] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 4;
    tempholder.name = "status";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Integer.TYPE;
    
    holders[4] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 5;
    tempholder.name = "userProfileModel";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = UserProfileObject.class;
    
    holders[5] = tempholder;
    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[6];
    encoders[0] = PrimitiveLongEncoder.getInstance();
    encoders[1] = PrimitiveLongEncoder.getInstance();
    encoders[2] = PrimitiveBooleanEncoder.getInstance();
    // The builder supplies an OrgInfoObject$$Scheme for getScheme to use for OrgInfoObject.class,
    // and index 3 takes that scheme's encoder. Encoding a TeamInviteObject therefore runs through
    // the nested scheme for this field.
    encoders[3] = NormalScheme.getScheme(OrgInfoObject.class, new Scheme.Builder() {
          @Override
          public Scheme build() {
            return new OrgInfoObject$$Scheme();
          }
        }).getEncoder();
    // The int status at index 4 needs the primitive integer encoder, not the long one used at
    // indexes 0 and 1.
    encoders[4] = PrimitiveIntegerEncoder.getInstance();
    // Same lookup as index 3, keyed by UserProfileObject.class and building a
    // UserProfileObject$$Scheme.
    encoders[5] = 
      NormalScheme.getScheme(UserProfileObject.class, new Scheme.Builder() {
          @Override
          public Scheme build() {
            return new UserProfileObject$$Scheme();
          }
        }).getEncoder();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates byte conversion to SchemeUtils.toBytes with this scheme.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean raw) {
    // The order here mirrors prepareEncoder: long, long, boolean, nested, int, nested.
    TypeDecoder[] decoders = new TypeDecoder[6];
    decoders[0] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    // The nested decoder is requested with the same raw flag this method received, so the org
    // object decodes in the same mode as its parent.
    decoders[3] = NormalScheme.getScheme(OrgInfoObject.class, new Scheme.Builder() {
          @Override
          public Scheme build() {
            return new OrgInfoObject$$Scheme();
          }
        }).getDecoder(raw);
    decoders[4] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    // The profile decoder is likewise fetched with the caller's raw flag.
    decoders[5] = NormalScheme.getScheme(UserProfileObject.class, new Scheme.Builder() {
          @Override
          public Scheme build() {
            return new UserProfileObject$$Scheme();
          }
        }).getDecoder(raw);
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name of TeamInviteObject.
    return TeamInviteObject.class.getName();
  }
}
