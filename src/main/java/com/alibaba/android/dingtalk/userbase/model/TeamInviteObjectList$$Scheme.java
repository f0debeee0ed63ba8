/*
 * Describes TeamInviteObjectList to the obuf serializer as a boolean, a long and a list of
 * TeamInviteObject, at indexes 0 to 2. The list field's coders wrap the element coder taken from
 * TeamInviteObject's scheme: ListEncoder.getOrCreate for encoding and a new ListToListDecoder for
 * decoding. Encoding or decoding a list object therefore passes through TeamInviteObject$$Scheme
 * for each element, and from there into the nested object schemes that scheme uses. The raw flag
 * given to prepareDecoder is forwarded to the element decoder, and field indexes must match across
 * all methods.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInviteObjectList$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new TeamInviteObjectList();
  }

  @Override
  public void setFieldValue(Object obj, int index, Object value) {
    // Indexes 0 and 1 unbox, so a null value there throws NullPointerException. Index 2 stores the
    // list reference as given, with no element check. Other indexes are ignored.
    switch (index) {
      case 0: 
        ((TeamInviteObjectList)obj).hasMore = ((Boolean)value).booleanValue();
        break;
      case 1: 
        ((TeamInviteObjectList)obj).nextCursor = ((Long)value).longValue();
        break;
      case 2: 
        ((TeamInviteObjectList)obj).values = ((List)value);
    }
  }

  @Override
  public Object getFieldValue(Object obj, int index) {
    // The flag and cursor are boxed. Indexes outside 0 to 2 fall through to null.
    switch (index) {
      case 0: 
        return Boolean.valueOf(((TeamInviteObjectList)obj).hasMore);
      case 1: 
        return Long.valueOf(((TeamInviteObjectList)obj).nextCursor);
      case 2: 
        return ((TeamInviteObjectList)obj).values;
    }
    return null;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // Three holders, with slot i describing index i.
    FieldHolder[] holders = new FieldHolder[3];
    FieldHolder tempholder = new FieldHolder();
    tempholder.index = 0;
    tempholder.name = "hasMore";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Boolean.TYPE;
    
    holders[0] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 1;
    tempholder.name = "nextCursor";
    tempholder.nameBytes = tempholder.name.getBytes();
    tempholder.type = Long.TYPE;
    
    holders[1] = tempholder;
    tempholder = new FieldHolder();
    tempholder.index = 2;
    tempholder.name = "values";
    tempholder.nameBytes = tempholder.name.getBytes();
    // Declares List<TeamInviteObject>, so the element class is available to the serializer despite
    // erasure.
    tempholder.type = new CustomParameterizedType(List.class, new Type[] { TeamInviteObject.class }, null);
    
    holders[2] = tempholder;
    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[3];
    encoders[0] = PrimitiveBooleanEncoder.getInstance();
    encoders[1] = PrimitiveLongEncoder.getInstance();
    // The element encoder comes from the TeamInviteObject scheme, resolved through getScheme with
    // a builder for TeamInviteObject$$Scheme, and is then wrapped by getOrCreate into a list
    // encoder.
    encoders[2] = 
      ListEncoder.getOrCreate(NormalScheme.getScheme(TeamInviteObject.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
              return new TeamInviteObject$$Scheme();
            }
          }).getEncoder());
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Delegates to SchemeUtils.toBytes with this scheme.
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean raw) {
    TypeDecoder[] decoders = new TypeDecoder[3];
    decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
    // Each element is decoded by TeamInviteObject's decoder, fetched with the caller's raw flag. A
    // new ListToListDecoder wraps it on every call.
    decoders[2] = 
      new ListToListDecoder(NormalScheme.getScheme(TeamInviteObject.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
              return new TeamInviteObject$$Scheme();
            }
          }).getDecoder(raw));
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Returns the fully qualified name of TeamInviteObjectList.
    return TeamInviteObjectList.class.getName();
  }
}
