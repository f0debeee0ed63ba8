/*
 * Tells the obuf serialization code how to create a UserProfileSettingsObject and move its six
 * boolean settings, addressed by index 0 to 5. createFieldHolders gives each index a name and a
 * primitive boolean type. setFieldValue and getFieldValue map the same index to the object's
 * field. prepareDecoder and prepareEncoder register one codec per index. All of these must agree
 * on the index order, so adding or moving a field means changing every method here together.
 */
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

public class UserProfileSettingsObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new UserProfileSettingsObject();
  }

  /**
   * The cast to Boolean throws ClassCastException if the decoded value has another type, and an
   * index outside 0 to 5 falls to the default branch and changes nothing.
   */
  @Override
  public void setFieldValue(Object target, int fieldIndex, Object value) {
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

  @Override
  public Object getFieldValue(Object target, int fieldIndex) {
    switch (fieldIndex) {
      // Indexes outside 0 to 5 yield null rather than an exception.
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
        // Index 0 leaves the switch here and is answered by the return below, which reads
        // hideOrgToAll.
        break;
    }
    return ((UserProfileSettingsObject) target).hideOrgToAll;
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // The array size and each holder.index must match the case numbers in setFieldValue and
    // getFieldValue; every entry is typed as primitive boolean to match the boolean codecs below.
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder holder = new FieldHolder();
    holder.index = 0;
    holder.name = "hideOrgToAll";
    // getBytes uses the platform default charset; these names are ASCII, so each byte equals one
    // character.
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[0] = holder;
    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "realAuthed";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[1] = holder;
    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "searchByMobileOff";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[2] = holder;
    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "showOrgToAll";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[3] = holder;
    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "tagTitleOn";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[4] = holder;
    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "xuexiRegister";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    holders[5] = holder;
    return holders;
  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean flag) {
    // Every slot shares one instance of the number-to-boolean decoder, and the array length of 6
    // must equal the holder count.
    TypeDecoder[] decoders = new TypeDecoder[6];
    for (int i = 0; i < decoders.length; i++)
      decoders[i] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    // Each of the six fields is written with the same boolean encoder; the cast to
    // NormalObjectEncoder throws ClassCastException for any other encoder type.
    TypeEncoder[] encoders = new TypeEncoder[6];
    for (int i = 0; i < encoders.length; i++)
      encoders[i] = PrimitiveBooleanEncoder.getInstance();
    ((NormalObjectEncoder) encoder).initialize(encoders, this);
  }

  @Override
  public String getTypeName() {
    return UserProfileSettingsObject.class.getName();
  }
}
