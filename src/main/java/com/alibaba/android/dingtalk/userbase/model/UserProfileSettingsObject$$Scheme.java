package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

/**
 * Serialization scheme for UserProfileSettingsObject with six boolean fields, indexed 0 to 5 in
 * alphabetical name order. The setter, getter, field holders, encoders and decoders must all use
 * the same index for a field.
 */
public class UserProfileSettingsObject$$Scheme extends NormalScheme {
  @Override
  public Object a() {
    return new UserProfileSettingsObject();
  }

  /**
   * Writes one field by index, and an unknown index is ignored. The value must be a Boolean, or
   * the cast throws ClassCastException.
   */
  @Override
  public void a(Object target, int fieldIndex, Object value) {
    switch (fieldIndex) {
      default:
        break;
      case 5:
        ((UserProfileSettingsObject) target).xuexiRegister = (Boolean) value;
        break;
      case 4:
        ((UserProfileSettingsObject) target).tagTitleOn = ((Boolean) value);
        break;
      case 3:
        ((UserProfileSettingsObject) target).showOrgToAll = ((Boolean) value);
        break;
      case 2:
        ((UserProfileSettingsObject) target).searchByMobileOff = ((Boolean) value);
        break;
      case 1:
        ((UserProfileSettingsObject) target).realAuthed = ((Boolean) value);
        break;
      case 0:
        ((UserProfileSettingsObject) target).hideOrgToAll = ((Boolean) value);
    }
  }

  /**
   * Reads one field by index, and an unknown index returns null.
   */
  @Override
  public Object a(Object target, int fieldIndex) {
    switch (fieldIndex) {
      default:
        return null;
      case 5:
        return ((UserProfileSettingsObject) target).xuexiRegister;
      case 4:
        return ((UserProfileSettingsObject) target).tagTitleOn;
      case 3:
        return ((UserProfileSettingsObject) target).showOrgToAll;
      case 2:
        return ((UserProfileSettingsObject) target).searchByMobileOff;
      case 1:
        return ((UserProfileSettingsObject) target).realAuthed;
      case 0:
        // Index 0 breaks out to the shared return of hideOrgToAll below.
        break;
    }
    return ((UserProfileSettingsObject) target).hideOrgToAll;
  }

  /**
   * In each holder, b is the index, c the field name, d the name's bytes and e the declared type.
   * All six types are primitive boolean.
   */
  @Override
  public FieldHolder[] b() {
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder holder = new FieldHolder();
    holder.b = 0;
    holder.c = "hideOrgToAll";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.b = 1;
    holder.c = "realAuthed";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.b = 2;
    holder.c = "searchByMobileOff";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.b = 3;
    holder.c = "showOrgToAll";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.b = 4;
    holder.c = "tagTitleOn";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.b = 5;
    holder.c = "xuexiRegister";
    holder.d = holder.c.getBytes();
    holder.e = Boolean.TYPE;
    holders[5] = holder;
    return holders;
  }

  @Override
  public byte[] c() {
    return SchemeUtils.a(this);
  }

  /**
   * One number-to-boolean decoder per field, in holder order. The flag is not read.
   */
  @Override
  public void a(TypeDecoder decoder, boolean flag) {
    TypeDecoder[] decoders = new TypeDecoder[6];
    for (int i = 0; i < decoders.length; i++)
      decoders[i] = PrimitiveNumberToPrimitiveBooleanDecoder.a();
    ((OBufObjectToDecoder) decoder).a(decoders, this);
  }

  /**
   * One boolean encoder per field, in holder order.
   */
  @Override
  public void a(TypeEncoder encoder) {
    TypeEncoder[] encoders = new TypeEncoder[6];
    for (int i = 0; i < encoders.length; i++)
      encoders[i] = PrimitiveBooleanEncoder.a();
    ((NormalObjectEncoder) encoder).a(encoders, this);
  }

  @Override
  public String d() {
    return UserProfileSettingsObject.class.getName();
  }
}
