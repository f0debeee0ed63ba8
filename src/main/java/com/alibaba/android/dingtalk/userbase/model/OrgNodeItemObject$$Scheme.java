package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.OBufScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.doublenumber.PrimitiveNumberToPrimitiveDoubleDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToEnumDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.doublenumber.PrimitiveDoubleEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.EnumEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Maps OrgNodeItemObject to thirteen indexed slots. Index i names the same field in the setter,
 * the getter, holders[i], decoders[i] and encoders[i], so a field is added or moved in all five
 * places together.
 */
public class OrgNodeItemObject$$Scheme extends NormalScheme
{
  @Override
  public Object a()
  {
    return new OrgNodeItemObject();
  }

  /**
   * Writes a decoded value into the field for its index; unknown indexes are ignored. The int and
   * double slots are unboxed, so their value must be non-null or NullPointerException is thrown.
   */
  @Override
  public void a(Object target, int index, Object value)
  {
    switch (index)
    {
    default:
      return;
    case 0:
      ((OrgNodeItemObject)target).count = ((Integer)value).intValue();
      return;
    case 1:
      ((OrgNodeItemObject)target).deptObject = ((OrgDeptObject)value);
      return;
    case 2:
      ((OrgNodeItemObject)target).employeeObject = ((OrgEmployeeObject)value);
      return;
    case 3:
      ((OrgNodeItemObject)target).fromSearchExtra = ((Serializable)value);
      return;
    case 4:
      ((OrgNodeItemObject)target).hitField = ((String)value);
      return;
    case 5:
      ((OrgNodeItemObject)target).labelObject = ((LabelObject)value);
      return;
    case 6:
      ((OrgNodeItemObject)target).masterNodeList = ((List)value);
      return;
    case 7:
      ((OrgNodeItemObject)target).nodeType = ((OrgNodeItemObject.NodeType)value);
      return;
    case 8:
      ((OrgNodeItemObject)target).permission = ((OrgPermissionObject)value);
      return;
    case 9:
      ((OrgNodeItemObject)target).searchCallbackMode = ((String)value);
      return;
    case 10:
      ((OrgNodeItemObject)target).searchCredibility = ((Double)value).doubleValue();
      return;
    case 11:
      ((OrgNodeItemObject)target).userProfileObject = ((UserProfileObject)value);
      return;
    // Index 12 falls past the switch to the assignment below. A new field needs its own case
    // ending in return, placed before case 12, or 12 would fall into it.
    case 12:
    }
    ((OrgNodeItemObject)target).vDeptObject = ((OrgDeptObject)value);
  }

  @Override
  public FieldHolder[] b()
  {
    // The array length must equal the slot count, and every b below equals its array position.
    FieldHolder[] holders = new FieldHolder[13];
    FieldHolder countHolder = new FieldHolder();
    countHolder.b = 0;
    countHolder.c = "count";
    // getBytes() uses the platform default charset; these names are ASCII, so the bytes are the
    // same under any ASCII-compatible default.
    countHolder.d = countHolder.c.getBytes();
    countHolder.e = Integer.TYPE;
    holders[0] = countHolder;
    FieldHolder deptObjectHolder = new FieldHolder();
    deptObjectHolder.b = 1;
    deptObjectHolder.c = "deptObject";
    deptObjectHolder.d = deptObjectHolder.c.getBytes();
    deptObjectHolder.e = OrgDeptObject.class;
    holders[1] = deptObjectHolder;
    FieldHolder employeeObjectHolder = new FieldHolder();
    employeeObjectHolder.b = 2;
    employeeObjectHolder.c = "employeeObject";
    employeeObjectHolder.d = employeeObjectHolder.c.getBytes();
    employeeObjectHolder.e = OrgEmployeeObject.class;
    holders[2] = employeeObjectHolder;
    FieldHolder fromSearchExtraHolder = new FieldHolder();
    fromSearchExtraHolder.b = 3;
    fromSearchExtraHolder.c = "fromSearchExtra";
    fromSearchExtraHolder.d = fromSearchExtraHolder.c.getBytes();
    fromSearchExtraHolder.e = Serializable.class;
    holders[3] = fromSearchExtraHolder;
    FieldHolder hitFieldHolder = new FieldHolder();
    hitFieldHolder.b = 4;
    hitFieldHolder.c = "hitField";
    hitFieldHolder.d = hitFieldHolder.c.getBytes();
    hitFieldHolder.e = String.class;
    holders[4] = hitFieldHolder;
    FieldHolder labelObjectHolder = new FieldHolder();
    labelObjectHolder.b = 5;
    labelObjectHolder.c = "labelObject";
    labelObjectHolder.d = labelObjectHolder.c.getBytes();
    labelObjectHolder.e = LabelObject.class;
    holders[5] = labelObjectHolder;
    FieldHolder masterNodeListHolder = new FieldHolder();
    masterNodeListHolder.b = 6;
    masterNodeListHolder.c = "masterNodeList";
    masterNodeListHolder.d = masterNodeListHolder.c.getBytes();
    // List.class alone loses the element type to erasure, so it is spelled out here. The element
    // is OrgNodeItemObject itself, so the list nests this same scheme.
    masterNodeListHolder.e = new CustomParameterizedType(List.class, new Type[] { OrgNodeItemObject.class }, null);
    holders[6] = masterNodeListHolder;
    FieldHolder nodeTypeHolder = new FieldHolder();
    nodeTypeHolder.b = 7;
    nodeTypeHolder.c = "nodeType";
    nodeTypeHolder.d = nodeTypeHolder.c.getBytes();
    nodeTypeHolder.e = OrgNodeItemObject.NodeType.class;
    holders[7] = nodeTypeHolder;
    FieldHolder permissionHolder = new FieldHolder();
    permissionHolder.b = 8;
    permissionHolder.c = "permission";
    permissionHolder.d = permissionHolder.c.getBytes();
    permissionHolder.e = OrgPermissionObject.class;
    holders[8] = permissionHolder;
    FieldHolder searchCallbackModeHolder = new FieldHolder();
    searchCallbackModeHolder.b = 9;
    searchCallbackModeHolder.c = "searchCallbackMode";
    searchCallbackModeHolder.d = searchCallbackModeHolder.c.getBytes();
    searchCallbackModeHolder.e = String.class;
    holders[9] = searchCallbackModeHolder;
    FieldHolder searchCredibilityHolder = new FieldHolder();
    searchCredibilityHolder.b = 10;
    searchCredibilityHolder.c = "searchCredibility";
    searchCredibilityHolder.d = searchCredibilityHolder.c.getBytes();
    searchCredibilityHolder.e = Double.TYPE;
    holders[10] = searchCredibilityHolder;
    FieldHolder userProfileObjectHolder = new FieldHolder();
    userProfileObjectHolder.b = 11;
    userProfileObjectHolder.c = "userProfileObject";
    userProfileObjectHolder.d = userProfileObjectHolder.c.getBytes();
    userProfileObjectHolder.e = UserProfileObject.class;
    holders[11] = userProfileObjectHolder;
    FieldHolder vDeptObjectHolder = new FieldHolder();
    vDeptObjectHolder.b = 12;
    vDeptObjectHolder.c = "vDeptObject";
    vDeptObjectHolder.d = vDeptObjectHolder.c.getBytes();
    vDeptObjectHolder.e = OrgDeptObject.class;
    holders[12] = vDeptObjectHolder;
    return holders;
  }

  /**
   * Reads the field for an index, boxing the int and double slots. An unknown index yields null;
   * 12 falls out of the switch to the last return.
   */
  @Override
  public Object a(Object target, int index)
  {
    switch (index)
    {
    default:
      return null;
    case 0:
      return Integer.valueOf(((OrgNodeItemObject)target).count);
    case 1:
      return ((OrgNodeItemObject)target).deptObject;
    case 2:
      return ((OrgNodeItemObject)target).employeeObject;
    case 3:
      return ((OrgNodeItemObject)target).fromSearchExtra;
    case 4:
      return ((OrgNodeItemObject)target).hitField;
    case 5:
      return ((OrgNodeItemObject)target).labelObject;
    case 6:
      return ((OrgNodeItemObject)target).masterNodeList;
    case 7:
      return ((OrgNodeItemObject)target).nodeType;
    case 8:
      return ((OrgNodeItemObject)target).permission;
    case 9:
      return ((OrgNodeItemObject)target).searchCallbackMode;
    case 10:
      return Double.valueOf(((OrgNodeItemObject)target).searchCredibility);
    case 11:
      return ((OrgNodeItemObject)target).userProfileObject;
    case 12:
    }
    return ((OrgNodeItemObject)target).vDeptObject;
  }

  /**
   * Fully qualified class name, so renaming or moving OrgNodeItemObject changes this value.
   */
  @Override
  public String d()
  {
    return OrgNodeItemObject.class.getName();
  }

  /**
   * Builds one decoder per slot in index order. decoderOption reaches only the nested object
   * decoders. decoder must be an OBufObjectToDecoder or the cast at the end throws
   * ClassCastException.
   */
  @Override
  public void a(TypeDecoder decoder, boolean decoderOption)
  {
    TypeDecoder[] decoders = new TypeDecoder[13];
    decoders[0] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    decoders[1] = NormalScheme.a(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).b(decoderOption);
    decoders[2] = NormalScheme.a(OrgEmployeeObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgEmployeeObject$$Scheme();
      }
    }).b(decoderOption);
    // The declared type is the Serializable interface, so this slot goes through OBufScheme
    // instead of a generated scheme class.
    decoders[3] = OBufScheme.a(Serializable.class).b(decoderOption);
    decoders[4] = RawToStringDecoder.a();
    decoders[5] = NormalScheme.a(LabelObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new LabelObject$$Scheme();
      }
    }).b(decoderOption);
    // Elements decode through a new OrgNodeItemObject$$Scheme, so nested node lists recurse
    // through this same scheme.
    decoders[6] = new ListToListDecoder(NormalScheme.a(OrgNodeItemObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgNodeItemObject$$Scheme();
      }
    }).b(decoderOption));
    // The decoder is given NodeType's class to turn raw input back into a constant; the matching
    // encoder at slot 7 takes no type.
    decoders[7] = RawToEnumDecoder.a(OrgNodeItemObject.NodeType.class);
    decoders[8] = NormalScheme.a(OrgPermissionObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgPermissionObject$$Scheme();
      }
    }).b(decoderOption);
    decoders[9] = RawToStringDecoder.a();
    decoders[10] = PrimitiveNumberToPrimitiveDoubleDecoder.a();
    decoders[11] = NormalScheme.a(UserProfileObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new UserProfileObject$$Scheme();
      }
    }).b(decoderOption);
    // Slots 1 and 12 share the OrgDeptObject type, but each slot has its own entry and both are
    // needed.
    decoders[12] = NormalScheme.a(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).b(decoderOption);
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  /**
   * Encoder counterpart in the same slot order. encoder must be a NormalObjectEncoder or the cast
   * at the end throws ClassCastException.
   */
  @Override
  public void a(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[13];
    encoders[0] = PrimitiveIntegerEncoder.a();
    encoders[1] = NormalScheme.a(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).h();
    encoders[2] = NormalScheme.a(OrgEmployeeObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgEmployeeObject$$Scheme();
      }
    }).h();
    encoders[3] = OBufScheme.a(Serializable.class).h();
    encoders[4] = StringEncoder.a();
    encoders[5] = NormalScheme.a(LabelObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new LabelObject$$Scheme();
      }
    }).h();
    encoders[6] = ListEncoder.a(NormalScheme.a(OrgNodeItemObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgNodeItemObject$$Scheme();
      }
    }).h());
    encoders[7] = EnumEncoder.a();
    encoders[8] = NormalScheme.a(OrgPermissionObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgPermissionObject$$Scheme();
      }
    }).h();
    encoders[9] = StringEncoder.a();
    encoders[10] = PrimitiveDoubleEncoder.a();
    encoders[11] = NormalScheme.a(UserProfileObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new UserProfileObject$$Scheme();
      }
    }).h();
    encoders[12] = NormalScheme.a(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme a()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).h();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c()
  {
    return SchemeUtils.a(this);
  }
}
