/*
 * Maps OrgNodeItemObject to and from the obuf serialization library by field index.
 * createFieldHolders describes thirteen fields, numbered 0 to 12 in alphabetical order of their
 * names, and getFieldValue, setFieldValue, prepareDecoder and prepareEncoder all use those same
 * numbers. createInstance supplies an empty object, setFieldValue stores a decoded value into it
 * and getFieldValue reads one out, each selected by index. Nested object fields take their
 * decoders and encoders from the schemes of their own types, and masterNodeList takes its element
 * coders from this type's own scheme.
 */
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
 * Every index from 0 to 12 must mean the same field in all the index-based methods below. Adding a
 * field means extending each of them and the arrays sized 13 together.
 */
public class OrgNodeItemObject$$Scheme extends NormalScheme
{
  /**
   * Returns a new OrgNodeItemObject with default field values, which setFieldValue can then fill
   * one field at a time.
   */
  @Override
  public Object createInstance()
  {
    return new OrgNodeItemObject();
  }

  /**
   * Casts the value to the type registered for the index in createFieldHolders and stores it. A
   * value of any other type makes the cast throw ClassCastException.
   */
  @Override
  public void setFieldValue(Object target, int index, Object value)
  {
    switch (index)
    {
    // Indexes outside 0 to 12 are ignored without error.
    default:
      return;
    // Indexes 0 and 10 unbox into primitive fields, so a null value at either index throws
    // NullPointerException.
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
    // Index 12 has no statement of its own: it leaves the switch and reaches the vDeptObject
    // assignment below, which every other listed index skips by returning early.
    case 12:
    }
    ((OrgNodeItemObject)target).vDeptObject = ((OrgDeptObject)value);
  }

  /**
   * Builds the metadata for all thirteen fields. Each holder's index equals its array slot and its
   * name matches the Java field name. nameBytes holds that name in the platform default charset,
   * which for these ASCII names gives one byte per character.
   */
  @Override
  public FieldHolder[] createFieldHolders()
  {
    FieldHolder[] holders = new FieldHolder[13];
    FieldHolder countHolder = new FieldHolder();
    countHolder.index = 0;
    countHolder.name = "count";
    countHolder.nameBytes = countHolder.name.getBytes();
    // Integer.TYPE is the primitive int class, matching the int field count rather than a boxed
    // Integer.
    countHolder.type = Integer.TYPE;
    holders[0] = countHolder;
    FieldHolder deptObjectHolder = new FieldHolder();
    deptObjectHolder.index = 1;
    deptObjectHolder.name = "deptObject";
    deptObjectHolder.nameBytes = deptObjectHolder.name.getBytes();
    deptObjectHolder.type = OrgDeptObject.class;
    holders[1] = deptObjectHolder;
    FieldHolder employeeObjectHolder = new FieldHolder();
    employeeObjectHolder.index = 2;
    employeeObjectHolder.name = "employeeObject";
    employeeObjectHolder.nameBytes = employeeObjectHolder.name.getBytes();
    employeeObjectHolder.type = OrgEmployeeObject.class;
    holders[2] = employeeObjectHolder;
    FieldHolder fromSearchExtraHolder = new FieldHolder();
    fromSearchExtraHolder.index = 3;
    fromSearchExtraHolder.name = "fromSearchExtra";
    fromSearchExtraHolder.nameBytes = fromSearchExtraHolder.name.getBytes();
    fromSearchExtraHolder.type = Serializable.class;
    holders[3] = fromSearchExtraHolder;
    FieldHolder hitFieldHolder = new FieldHolder();
    hitFieldHolder.index = 4;
    hitFieldHolder.name = "hitField";
    hitFieldHolder.nameBytes = hitFieldHolder.name.getBytes();
    hitFieldHolder.type = String.class;
    holders[4] = hitFieldHolder;
    FieldHolder labelObjectHolder = new FieldHolder();
    labelObjectHolder.index = 5;
    labelObjectHolder.name = "labelObject";
    labelObjectHolder.nameBytes = labelObjectHolder.name.getBytes();
    labelObjectHolder.type = LabelObject.class;
    holders[5] = labelObjectHolder;
    FieldHolder masterNodeListHolder = new FieldHolder();
    masterNodeListHolder.index = 6;
    masterNodeListHolder.name = "masterNodeList";
    masterNodeListHolder.nameBytes = masterNodeListHolder.name.getBytes();
    // Records the generic type List<OrgNodeItemObject>, with OrgNodeItemObject as its only type
    // argument, so the element type is kept alongside List.
    masterNodeListHolder.type = new CustomParameterizedType(List.class, new Type[] { OrgNodeItemObject.class }, null);
    holders[6] = masterNodeListHolder;
    FieldHolder nodeTypeHolder = new FieldHolder();
    nodeTypeHolder.index = 7;
    nodeTypeHolder.name = "nodeType";
    nodeTypeHolder.nameBytes = nodeTypeHolder.name.getBytes();
    nodeTypeHolder.type = OrgNodeItemObject.NodeType.class;
    holders[7] = nodeTypeHolder;
    FieldHolder permissionHolder = new FieldHolder();
    permissionHolder.index = 8;
    permissionHolder.name = "permission";
    permissionHolder.nameBytes = permissionHolder.name.getBytes();
    permissionHolder.type = OrgPermissionObject.class;
    holders[8] = permissionHolder;
    FieldHolder searchCallbackModeHolder = new FieldHolder();
    searchCallbackModeHolder.index = 9;
    searchCallbackModeHolder.name = "searchCallbackMode";
    searchCallbackModeHolder.nameBytes = searchCallbackModeHolder.name.getBytes();
    searchCallbackModeHolder.type = String.class;
    holders[9] = searchCallbackModeHolder;
    FieldHolder searchCredibilityHolder = new FieldHolder();
    searchCredibilityHolder.index = 10;
    searchCredibilityHolder.name = "searchCredibility";
    searchCredibilityHolder.nameBytes = searchCredibilityHolder.name.getBytes();
    // Double.TYPE is the primitive double class, matching searchCredibility.
    searchCredibilityHolder.type = Double.TYPE;
    holders[10] = searchCredibilityHolder;
    FieldHolder userProfileObjectHolder = new FieldHolder();
    userProfileObjectHolder.index = 11;
    userProfileObjectHolder.name = "userProfileObject";
    userProfileObjectHolder.nameBytes = userProfileObjectHolder.name.getBytes();
    userProfileObjectHolder.type = UserProfileObject.class;
    holders[11] = userProfileObjectHolder;
    FieldHolder vDeptObjectHolder = new FieldHolder();
    vDeptObjectHolder.index = 12;
    vDeptObjectHolder.name = "vDeptObject";
    vDeptObjectHolder.nameBytes = vDeptObjectHolder.name.getBytes();
    vDeptObjectHolder.type = OrgDeptObject.class;
    holders[12] = vDeptObjectHolder;
    return holders;
  }

  /**
   * Reads the field numbered by index. The primitives count and searchCredibility come back boxed,
   * and an index outside 0 to 12 returns null.
   */
  @Override
  public Object getFieldValue(Object target, int index)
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
    // Index 12 falls out of the empty case and is answered here with vDeptObject.
    return ((OrgNodeItemObject)target).vDeptObject;
  }

  /**
   * Returns the fully qualified name
   * com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.
   */
  @Override
  public String getTypeName()
  {
    return OrgNodeItemObject.class.getName();
  }

  /**
   * Hands the decoder one field decoder per index, in the same order as createFieldHolders.
   * decoderOption is passed unchanged to every nested scheme, so nested objects are decoded under
   * the same option.
   */
  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean decoderOption)
  {
    TypeDecoder[] decoders = new TypeDecoder[13];
    // Index 0 decodes a number into the primitive int count.
    decoders[0] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    // For object fields, getScheme is given the class and a Builder that can construct the
    // matching generated scheme, and the decoder is taken from the scheme it returns.
    decoders[1] = NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    decoders[2] = NormalScheme.getScheme(OrgEmployeeObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgEmployeeObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    // fromSearchExtra is declared only as Serializable, so its scheme comes from OBufScheme by
    // that interface rather than from a generated scheme.
    decoders[3] = OBufScheme.getScheme(Serializable.class).getDecoder(decoderOption);
    decoders[4] = RawToStringDecoder.getInstance();
    decoders[5] = NormalScheme.getScheme(LabelObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new LabelObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    // masterNodeList elements are OrgNodeItemObject, so the list decoder wraps a decoder obtained
    // from this same type's scheme.
    decoders[6] = new ListToListDecoder(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgNodeItemObject$$Scheme();
      }
    }).getDecoder(decoderOption));
    // nodeType is decoded into an OrgNodeItemObject.NodeType constant, the enum class given to
    // RawToEnumDecoder.
    decoders[7] = RawToEnumDecoder.getInstance(OrgNodeItemObject.NodeType.class);
    decoders[8] = NormalScheme.getScheme(OrgPermissionObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgPermissionObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    decoders[9] = RawToStringDecoder.getInstance();
    decoders[10] = PrimitiveNumberToPrimitiveDoubleDecoder.getInstance();
    decoders[11] = NormalScheme.getScheme(UserProfileObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new UserProfileObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    // deptObject and vDeptObject share the type OrgDeptObject, so slots 1 and 12 both ask
    // getScheme for the same class.
    decoders[12] = NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).getDecoder(decoderOption);
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  /**
   * Mirrors prepareDecoder for writing: slot i must handle the field at index i. The encoders pair
   * with the decoders above, for example EnumEncoder with RawToEnumDecoder and StringEncoder with
   * RawToStringDecoder.
   */
  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {
    TypeEncoder[] encoders = new TypeEncoder[13];
    encoders[0] = PrimitiveIntegerEncoder.getInstance();
    encoders[1] = NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).getEncoder();
    encoders[2] = NormalScheme.getScheme(OrgEmployeeObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgEmployeeObject$$Scheme();
      }
    }).getEncoder();
    encoders[3] = OBufScheme.getScheme(Serializable.class).getEncoder();
    encoders[4] = StringEncoder.getInstance();
    encoders[5] = NormalScheme.getScheme(LabelObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new LabelObject$$Scheme();
      }
    }).getEncoder();
    // ListEncoder.getOrCreate wraps this type's own element encoder, the write-side counterpart of
    // the ListToListDecoder in slot 6.
    encoders[6] = ListEncoder.getOrCreate(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgNodeItemObject$$Scheme();
      }
    }).getEncoder());
    encoders[7] = EnumEncoder.getInstance();
    encoders[8] = NormalScheme.getScheme(OrgPermissionObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgPermissionObject$$Scheme();
      }
    }).getEncoder();
    encoders[9] = StringEncoder.getInstance();
    encoders[10] = PrimitiveDoubleEncoder.getInstance();
    encoders[11] = NormalScheme.getScheme(UserProfileObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new UserProfileObject$$Scheme();
      }
    }).getEncoder();
    encoders[12] = NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder()
    {
      @Override
      public Scheme build()
      {
        return new OrgDeptObject$$Scheme();
      }
    }).getEncoder();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  /**
   * Serialization of the scheme itself is delegated to SchemeUtils.toBytes.
   */
  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }
}
