/*
 * Maps OrganizationSettingsObject to and from the obuf scheme format by field index.
 * createFieldHolders names 30 boolean fields. getFieldValue and setFieldValue read and write those
 * fields by the same index. prepareEncoder and prepareDecoder supply one boolean encoder or
 * decoder per index. Every table here lists the fields in the same alphabetical order, from
 * aclEnabled at 0 to virtualOrg at 29, so a field's position identifies it across all of them.
 * Adding, removing or reordering a field means changing both switches, the holder array and its
 * size, and both codec arrays together.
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

/**
 * Declares no fields of its own, so one instance can serve any number of objects; every method
 * works only on the object or codec passed in.
 */
public class OrganizationSettingsObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    // The new object carries only its constructor defaults until setFieldValue writes into it.
    return new OrganizationSettingsObject();
  }

  /**
   * Casts object to OrganizationSettingsObject and the value to Boolean before assigning. A wrong
   * object type or a non-Boolean value throws ClassCastException. An index outside 0 to 29 matches
   * no case and leaves the object untouched.
   */
  @Override
  public void setFieldValue(Object object, int fieldIndex, Object fieldValue) {
    switch(fieldIndex) {
              // For example, fieldIndex 0 with Boolean.TRUE sets aclEnabled to true. This index
              // matches slot 0 in createFieldHolders and position 0 in both codec arrays.
              case 0:
              ((OrganizationSettingsObject)object).aclEnabled = (java.lang.Boolean)fieldValue;
              break;
              case 1:
              ((OrganizationSettingsObject)object).allStaffSecurityPasscode = (java.lang.Boolean)fieldValue;
              break;
              case 2:
              ((OrganizationSettingsObject)object).authFromB2b = (java.lang.Boolean)fieldValue;
              break;
              case 3:
              ((OrganizationSettingsObject)object).canEnableEduIndustry = (java.lang.Boolean)fieldValue;
              break;
              case 4:
              ((OrganizationSettingsObject)object).closeExtContact = (java.lang.Boolean)fieldValue;
              break;
              case 5:
              ((OrganizationSettingsObject)object).commonDeptManager = (java.lang.Boolean)fieldValue;
              break;
              case 6:
              ((OrganizationSettingsObject)object).contactWaterMark = (java.lang.Boolean)fieldValue;
              break;
              case 7:
              ((OrganizationSettingsObject)object).desensitizeMobile = (java.lang.Boolean)fieldValue;
              break;
              case 8:
              ((OrganizationSettingsObject)object).devOnly = (java.lang.Boolean)fieldValue;
              break;
              case 9:
              ((OrganizationSettingsObject)object).eduIndustry = (java.lang.Boolean)fieldValue;
              break;
              case 10:
              ((OrganizationSettingsObject)object).enterpriseEncryption = (java.lang.Boolean)fieldValue;
              break;
              case 11:
              ((OrganizationSettingsObject)object).experience = (java.lang.Boolean)fieldValue;
              break;
              case 12:
              ((OrganizationSettingsObject)object).fromH5 = (java.lang.Boolean)fieldValue;
              break;
              case 13:
              ((OrganizationSettingsObject)object).groupCreated = (java.lang.Boolean)fieldValue;
              break;
              case 14:
              ((OrganizationSettingsObject)object).groupRealName = (java.lang.Boolean)fieldValue;
              break;
              case 15:
              ((OrganizationSettingsObject)object).groupWaterMark = (java.lang.Boolean)fieldValue;
              break;
              case 16:
              ((OrganizationSettingsObject)object).hideLabelBanner = (java.lang.Boolean)fieldValue;
              break;
              case 17:
              ((OrganizationSettingsObject)object).hideMedal = (java.lang.Boolean)fieldValue;
              break;
              case 18:
              ((OrganizationSettingsObject)object).isCcp = (java.lang.Boolean)fieldValue;
              break;
              case 19:
              ((OrganizationSettingsObject)object).isCcpAuth = (java.lang.Boolean)fieldValue;
              break;
              case 20:
              ((OrganizationSettingsObject)object).isOpenPublicAccount = (java.lang.Boolean)fieldValue;
              break;
              case 21:
              ((OrganizationSettingsObject)object).isTemp = (java.lang.Boolean)fieldValue;
              break;
              case 22:
              ((OrganizationSettingsObject)object).newRetail = (java.lang.Boolean)fieldValue;
              break;
              case 23:
              ((OrganizationSettingsObject)object).openInvite = (java.lang.Boolean)fieldValue;
              break;
              case 24:
              ((OrganizationSettingsObject)object).recruitmentOrg = (java.lang.Boolean)fieldValue;
              break;
              case 25:
              ((OrganizationSettingsObject)object).showMobile = (java.lang.Boolean)fieldValue;
              break;
              case 26:
              ((OrganizationSettingsObject)object).thirdPartyEcryptPriority = (java.lang.Boolean)fieldValue;
              break;
              case 27:
              ((OrganizationSettingsObject)object).thirdPartyEncryptBurn = (java.lang.Boolean)fieldValue;
              break;
              case 28:
              ((OrganizationSettingsObject)object).thirdPartyEncryptFileAudioImage = (java.lang.Boolean)fieldValue;
              break;
              // Index 29 is the last case, one below the holder array size of 30.
              case 29:
              ((OrganizationSettingsObject)object).virtualOrg = (java.lang.Boolean)fieldValue;
              break;
      }
  }

  /**
   * Uses the same numbering as setFieldValue, so a value read at index i and written back at index
   * i lands in the same field.
   */
  @Override
  public Object getFieldValue(Object object, int fieldIndex) {
    switch(fieldIndex) {
              case 0:
              return ((OrganizationSettingsObject)object).aclEnabled;
          case 1:
              return ((OrganizationSettingsObject)object).allStaffSecurityPasscode;
          case 2:
              return ((OrganizationSettingsObject)object).authFromB2b;
          case 3:
              return ((OrganizationSettingsObject)object).canEnableEduIndustry;
          case 4:
              return ((OrganizationSettingsObject)object).closeExtContact;
          case 5:
              return ((OrganizationSettingsObject)object).commonDeptManager;
          case 6:
              return ((OrganizationSettingsObject)object).contactWaterMark;
          case 7:
              return ((OrganizationSettingsObject)object).desensitizeMobile;
          case 8:
              return ((OrganizationSettingsObject)object).devOnly;
          case 9:
              return ((OrganizationSettingsObject)object).eduIndustry;
          case 10:
              return ((OrganizationSettingsObject)object).enterpriseEncryption;
          case 11:
              return ((OrganizationSettingsObject)object).experience;
          case 12:
              return ((OrganizationSettingsObject)object).fromH5;
          case 13:
              return ((OrganizationSettingsObject)object).groupCreated;
          case 14:
              return ((OrganizationSettingsObject)object).groupRealName;
          case 15:
              return ((OrganizationSettingsObject)object).groupWaterMark;
          case 16:
              return ((OrganizationSettingsObject)object).hideLabelBanner;
          case 17:
              return ((OrganizationSettingsObject)object).hideMedal;
          case 18:
              return ((OrganizationSettingsObject)object).isCcp;
          case 19:
              return ((OrganizationSettingsObject)object).isCcpAuth;
          case 20:
              return ((OrganizationSettingsObject)object).isOpenPublicAccount;
          case 21:
              return ((OrganizationSettingsObject)object).isTemp;
          case 22:
              return ((OrganizationSettingsObject)object).newRetail;
          case 23:
              return ((OrganizationSettingsObject)object).openInvite;
          case 24:
              return ((OrganizationSettingsObject)object).recruitmentOrg;
          case 25:
              return ((OrganizationSettingsObject)object).showMobile;
          case 26:
              return ((OrganizationSettingsObject)object).thirdPartyEcryptPriority;
          case 27:
              return ((OrganizationSettingsObject)object).thirdPartyEncryptBurn;
          case 28:
              return ((OrganizationSettingsObject)object).thirdPartyEncryptFileAudioImage;
          case 29:
              return ((OrganizationSettingsObject)object).virtualOrg;
      }
    // Any index without a case, such as -1 or 30, falls through to here and yields null rather
    // than throwing.
    return null;
  }

  /**
   * Each call creates a fresh array and fresh FieldHolder objects, so results from separate calls
   * share no holders.
   */
  @Override
  public FieldHolder[] createFieldHolders() {
    // Holds one entry per field, 30 in all. Slot i describes field i, with holder.index set to i.
    FieldHolder[] fieldHolders = new FieldHolder[30];
    // Only a temporary used for filling one slot at a time; it is reassigned before every use.
    FieldHolder holder = null;
    // Every slot gets its own new FieldHolder; reusing one object would leave all 30 slots
    // pointing at the last field's settings.
    holder = new FieldHolder();
    holder.index = 0;
    holder.name = "aclEnabled";
    // getBytes uses the platform default charset. These names are plain ASCII, so "aclEnabled"
    // becomes 10 bytes, one per character.
    holder.nameBytes = holder.name.getBytes();
    // Boolean.TYPE is the class object for primitive boolean, not java.lang.Boolean.class, and
    // every one of the 30 holders uses it.
    holder.type = Boolean.TYPE;
    // Stored at the array slot equal to holder.index, which keeps array position and recorded
    // index in step.
    fieldHolders[0] = holder;

    holder = new FieldHolder();
    holder.index = 1;
    holder.name = "allStaffSecurityPasscode";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[1] = holder;

    holder = new FieldHolder();
    holder.index = 2;
    holder.name = "authFromB2b";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[2] = holder;

    holder = new FieldHolder();
    holder.index = 3;
    holder.name = "canEnableEduIndustry";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[3] = holder;

    holder = new FieldHolder();
    holder.index = 4;
    holder.name = "closeExtContact";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[4] = holder;

    holder = new FieldHolder();
    holder.index = 5;
    holder.name = "commonDeptManager";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[5] = holder;

    holder = new FieldHolder();
    holder.index = 6;
    holder.name = "contactWaterMark";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[6] = holder;

    holder = new FieldHolder();
    holder.index = 7;
    holder.name = "desensitizeMobile";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[7] = holder;

    holder = new FieldHolder();
    holder.index = 8;
    holder.name = "devOnly";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[8] = holder;

    holder = new FieldHolder();
    holder.index = 9;
    holder.name = "eduIndustry";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[9] = holder;

    holder = new FieldHolder();
    holder.index = 10;
    holder.name = "enterpriseEncryption";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[10] = holder;

    holder = new FieldHolder();
    holder.index = 11;
    holder.name = "experience";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[11] = holder;

    holder = new FieldHolder();
    holder.index = 12;
    holder.name = "fromH5";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[12] = holder;

    holder = new FieldHolder();
    holder.index = 13;
    holder.name = "groupCreated";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[13] = holder;

    holder = new FieldHolder();
    holder.index = 14;
    holder.name = "groupRealName";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[14] = holder;

    holder = new FieldHolder();
    holder.index = 15;
    holder.name = "groupWaterMark";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[15] = holder;

    holder = new FieldHolder();
    holder.index = 16;
    holder.name = "hideLabelBanner";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[16] = holder;

    holder = new FieldHolder();
    holder.index = 17;
    holder.name = "hideMedal";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[17] = holder;

    holder = new FieldHolder();
    holder.index = 18;
    holder.name = "isCcp";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[18] = holder;

    holder = new FieldHolder();
    holder.index = 19;
    holder.name = "isCcpAuth";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[19] = holder;

    holder = new FieldHolder();
    holder.index = 20;
    holder.name = "isOpenPublicAccount";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[20] = holder;

    holder = new FieldHolder();
    holder.index = 21;
    holder.name = "isTemp";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[21] = holder;

    holder = new FieldHolder();
    holder.index = 22;
    holder.name = "newRetail";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[22] = holder;

    holder = new FieldHolder();
    holder.index = 23;
    holder.name = "openInvite";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[23] = holder;

    holder = new FieldHolder();
    holder.index = 24;
    holder.name = "recruitmentOrg";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[24] = holder;

    holder = new FieldHolder();
    holder.index = 25;
    holder.name = "showMobile";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[25] = holder;

    holder = new FieldHolder();
    holder.index = 26;
    // The recorded name is spelled exactly as the field is in the switches above.
    holder.name = "thirdPartyEcryptPriority";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[26] = holder;

    holder = new FieldHolder();
    holder.index = 27;
    holder.name = "thirdPartyEncryptBurn";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[27] = holder;

    holder = new FieldHolder();
    holder.index = 28;
    holder.name = "thirdPartyEncryptFileAudioImage";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    fieldHolders[28] = holder;

    holder = new FieldHolder();
    holder.index = 29;
    holder.name = "virtualOrg";
    holder.nameBytes = holder.name.getBytes();
    holder.type = Boolean.TYPE;
    // Slot 29 is the last one filled. All 30 slots receive a holder, so no entry of the returned
    // array is null.
    fieldHolders[29] = holder;

    return fieldHolders;
  }

  /**
   * Gives the object encoder one boolean encoder per field index, in the same order as
   * createFieldHolders, together with this scheme.
   */
  @Override
  public void prepareEncoder(TypeEncoder objectEncoder){
    // Thirty entries, with position i serving field i, the same length as the holder array.
    TypeEncoder encoders[] = new TypeEncoder[]{
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance(),
    PrimitiveBooleanEncoder.getInstance()};
    // Throws ClassCastException if the caller passes any TypeEncoder other than a
    // NormalObjectEncoder.
    NormalObjectEncoder encoder = (NormalObjectEncoder)objectEncoder;
    encoder.initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    // Passes the scheme itself, not any OrganizationSettingsObject, to SchemeUtils.
    return SchemeUtils.toBytes(this);
  }

  /**
   * Mirrors prepareEncoder by registering one decoder per field index, in the same order, on the
   * object decoder.
   */
  @Override
  public void prepareDecoder(TypeDecoder objectDecoder, boolean lazyDecode){
    // Each of the 30 positions pairs PrimitiveNumberToPrimitiveBooleanDecoder with the
    // PrimitiveBooleanEncoder at the same position in prepareEncoder.
    TypeDecoder decoders[] = new TypeDecoder[]{
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
    PrimitiveNumberToPrimitiveBooleanDecoder.getInstance()};
    // Throws ClassCastException if the caller passes any TypeDecoder other than an
    // OBufObjectToDecoder.
    OBufObjectToDecoder decoder = (OBufObjectToDecoder)objectDecoder;
    decoder.setFieldDecoders(decoders, this);
  }

  @Override
  public String getTypeName() {
    // Class.getName gives the package plus the simple name for a top-level class, here
    // "com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject".
    return OrganizationSettingsObject.class.getName();
  }
}
