/*
 * Maps OrgEmployeeExtensionObject onto the obuf scheme model as 71 numbered fields, with indexes 0
 * to 70 given in ASCII order of the field names. The same index ties five places together: the
 * setFieldValue and getFieldValue switches, the FieldHolder array, the encoder array and the
 * decoder array. createInstance gives a blank object that setFieldValue can fill slot by slot. The
 * encoder and decoder arrays pair each slot with a codec; nested object and list slots get their
 * codec from the scheme of the element type. Because follower has the same type, its slot points
 * back at this scheme.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject;
import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject$$Scheme;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.NumberToIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToDateDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.DateEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Every index-based method here must agree on one numbering. Adding, removing or renaming a field
 * means editing the switch cases, the holder block, the encoder entry and the decoder entry for
 * that index together. It also means shifting every later index so that ASCII name order still
 * holds.
 */
public class OrgEmployeeExtensionObject$$Scheme extends NormalScheme {

    /**
     * Gives a new, empty instance with no fields set, so any slot that setFieldValue never touches
     * keeps its Java default (null, false, 0).
     */
    @Override
    public Object createInstance() {
        // A plain no-argument construction, so OrgEmployeeExtensionObject must keep an accessible
        // no-argument constructor for this scheme to compile.
        return new OrgEmployeeExtensionObject();
    }

    /**
     * Writes one decoded value into the matching field by index. It casts the value to the field's
     * declared type: a value of the wrong type throws ClassCastException, and a null sent to a
     * primitive-backed field throws NullPointerException when it is unboxed. An index outside 0 to
     * 70 matches no case and is ignored without error.
     */
    @Override
    public void setFieldValue(Object object, int index, Object value) {
        // The case order is the ASCII order of the field names. So 'mIsAdmin' (27) and
        // 'mWorkStatusObject' (28) come before 'masterUid' (29), because upper-case 'I' and 'W'
        // sort before lower-case 'a'.
        switch (index) {
            case 0:
                ((OrgEmployeeExtensionObject)object).alertMsg = ((String)value);
                break;
            case 1:
                ((OrgEmployeeExtensionObject)object).bizCardMediaId = ((String)value);
                break;
            case 2:
                ((OrgEmployeeExtensionObject)object).clientShowLabels = ((List)value);
                break;
            case 3:
                ((OrgEmployeeExtensionObject)object).companyName = ((String)value);
                break;
            case 4:
                ((OrgEmployeeExtensionObject)object).deptList = ((List)value);
                break;
            case 5:
                ((OrgEmployeeExtensionObject)object).deptName = ((String)value);
                break;
            case 6:
                ((OrgEmployeeExtensionObject)object).deptNamePath = ((String)value);
                break;
            case 7:
                ((OrgEmployeeExtensionObject)object).empLabelScopes = ((List)value);
                break;
            case 8:
                ((OrgEmployeeExtensionObject)object).empSetting = ((OrgEmpSettingObject)value);
                break;
            case 9:
                ((OrgEmployeeExtensionObject)object).employDate = ((Date)value);
                break;
            case 10:
                ((OrgEmployeeExtensionObject)object).exclusiveAccount = ((Boolean)value);
                break;
            case 11:
                ((OrgEmployeeExtensionObject)object).extNumber = ((String)value);
                break;
            case 12:
                ((OrgEmployeeExtensionObject)object).extPropertyObjectList = ((List)value);
                break;
            case 13:
                ((OrgEmployeeExtensionObject)object).extension = ((String)value);
                break;
            case 14:
                ((OrgEmployeeExtensionObject)object).externalTitle = ((String)value);
                break;
            case 15:
                ((OrgEmployeeExtensionObject)object).followRecordsBrief = ((FollowRecordsBriefObject)value);
                break;
            case 16:
                ((OrgEmployeeExtensionObject)object).follower = ((OrgEmployeeExtensionObject)value);
                break;
            case 17:
                ((OrgEmployeeExtensionObject)object).followerEmpName = ((String)value);
                break;
            case 18:
                ((OrgEmployeeExtensionObject)object).friendRequestRemark = ((String)value);
                break;
            case 19:
                ((OrgEmployeeExtensionObject)object).hasSubordinate = ((Boolean)value);
                break;
            case 20:
                ((OrgEmployeeExtensionObject)object).inviteChannel = ((Boolean)value);
                break;
            case 21:
                ((OrgEmployeeExtensionObject)object).inviteHrm = ((Boolean)value);
                break;
            case 22:
                ((OrgEmployeeExtensionObject)object).isDeptManager = ((Boolean)value);
                break;
            case 23:
                ((OrgEmployeeExtensionObject)object).isMainOrg = ((Boolean)value);
                break;
            case 24:
                ((OrgEmployeeExtensionObject)object).isOrgAuth = ((Boolean)value);
                break;
            case 25:
                ((OrgEmployeeExtensionObject)object).jobNumber = ((String)value);
                break;
            case 26:
                ((OrgEmployeeExtensionObject)object).labels = ((List)value);
                break;
            case 27:
                ((OrgEmployeeExtensionObject)object).mIsAdmin = ((Boolean)value);
                break;
            case 28:
                ((OrgEmployeeExtensionObject)object).mWorkStatusObject = ((WorkStatusObject)value);
                break;
            case 29:
                ((OrgEmployeeExtensionObject)object).masterUid = ((Long)value);
                break;
            case 30:
                ((OrgEmployeeExtensionObject)object).nodeItemObjectList = ((List)value);
                break;
            case 31:
                ((OrgEmployeeExtensionObject)object).orgAuthEmail = ((String)value);
                break;
            case 32:
                ((OrgEmployeeExtensionObject)object).orgAvatarMediaId = ((String)value);
                break;
            case 33:
                ((OrgEmployeeExtensionObject)object).orgDetail = ((OrgInfoObject)value);
                break;
            case 34:
                ((OrgEmployeeExtensionObject)object).orgDirectoryEntryObject = ((OrgDirectoryEntryObject)value);
                break;
            case 35:
                ((OrgEmployeeExtensionObject)object).orgEmail = ((String)value);
                break;
            case 36:
                ((OrgEmployeeExtensionObject)object).orgId = ((Long)value);
                break;
            case 37:
                ((OrgEmployeeExtensionObject)object).orgLevel = ((Integer)value);
                break;
            case 38:
                ((OrgEmployeeExtensionObject)object).orgMasterDisplayName = ((String)value);
                break;
            case 39:
                ((OrgEmployeeExtensionObject)object).orgMasterStaffId = ((String)value);
                break;
            case 40:
                ((OrgEmployeeExtensionObject)object).orgName = ((String)value);
                break;
            case 41:
                ((OrgEmployeeExtensionObject)object).orgNickName = ((String)value);
                break;
            case 42:
                ((OrgEmployeeExtensionObject)object).orgNickNamePinyin = ((String)value);
                break;
            case 43:
                ((OrgEmployeeExtensionObject)object).orgResourcePermissionObjects = ((List)value);
                break;
            case 44:
                ((OrgEmployeeExtensionObject)object).orgStaffId = ((String)value);
                break;
            case 45:
                ((OrgEmployeeExtensionObject)object).orgTitle = ((String)value);
                break;
            case 46:
                ((OrgEmployeeExtensionObject)object).orgUserEmail = ((String)value);
                break;
            case 47:
                ((OrgEmployeeExtensionObject)object).orgUserGender = ((String)value);
                break;
            case 48:
                ((OrgEmployeeExtensionObject)object).orgUserMobile = ((String)value);
                break;
            case 49:
                ((OrgEmployeeExtensionObject)object).orgUserMobileDesensitize = ((String)value);
                break;
            case 50:
                ((OrgEmployeeExtensionObject)object).orgUserName = ((String)value);
                break;
            case 51:
                ((OrgEmployeeExtensionObject)object).orgUserNamePinyin = ((String)value);
                break;
            case 52:
                ((OrgEmployeeExtensionObject)object).orgWorkAddress = ((String)value);
                break;
            case 53:
                ((OrgEmployeeExtensionObject)object).origin = ((Integer)value);
                break;
            case 54:
                ((OrgEmployeeExtensionObject)object).originMeta = ((String)value);
                break;
            case 55:
                ((OrgEmployeeExtensionObject)object).permission = ((OrgEmpPermissionObject)value);
                break;
            case 56:
                ((OrgEmployeeExtensionObject)object).positions = ((List)value);
                break;
            case 57:
                ((OrgEmployeeExtensionObject)object).remark = ((String)value);
                break;
            case 58:
                ((OrgEmployeeExtensionObject)object).role = ((Integer)value);
                break;
            case 59:
                ((OrgEmployeeExtensionObject)object).roles = ((List)value);
                // Holds boxed Integer elements. It is paired with ListEncoder over IntegerEncoder
                // and ListToListDecoder over NumberToIntegerDecoder, not with the primitive
                // integer codecs.
                break;
            case 60:
                ((OrgEmployeeExtensionObject)object).sendActiveMessage = ((Boolean)value);
                break;
            case 61:
                ((OrgEmployeeExtensionObject)object).sendFriendRequest = ((Boolean)value);
                break;
            case 62:
                ((OrgEmployeeExtensionObject)object).spaceId = ((Long)value);
                break;
            case 63:
                ((OrgEmployeeExtensionObject)object).stateCode = ((String)value);
                break;
            case 64:
                ((OrgEmployeeExtensionObject)object).subChannelStatus = ((Integer)value);
                break;
            case 65:
                ((OrgEmployeeExtensionObject)object).superUserPermitStaffIds = ((List)value);
                break;
            case 66:
                ((OrgEmployeeExtensionObject)object).superUserSettingModel = ((SuperUserSettingObject)value);
                break;
            case 67:
                ((OrgEmployeeExtensionObject)object).tags = ((List)value);
                break;
            case 68:
                ((OrgEmployeeExtensionObject)object).uid = ((Long)value);
                break;
            case 69:
                ((OrgEmployeeExtensionObject)object).unionInfo = ((OrgUnionObject)value);
                break;
            case 70:
                ((OrgEmployeeExtensionObject)object).ver = ((Long)value);
                break;
        }
    }

    /**
     * Reads one field by index for encoding. Primitive fields come back autoboxed; for example,
     * isOrgAuth false returns Boolean.FALSE and orgId 5 returns Long 5. An unknown index falls out
     * of the switch and returns null, the same result as a null reference field.
     */
    @Override
    public Object getFieldValue(Object object, int index) {
        switch (index) {
            case 0:
                return ((OrgEmployeeExtensionObject)object).alertMsg;
            case 1:
                return ((OrgEmployeeExtensionObject)object).bizCardMediaId;
            case 2:
                return ((OrgEmployeeExtensionObject)object).clientShowLabels;
            case 3:
                return ((OrgEmployeeExtensionObject)object).companyName;
            case 4:
                return ((OrgEmployeeExtensionObject)object).deptList;
            case 5:
                return ((OrgEmployeeExtensionObject)object).deptName;
            case 6:
                return ((OrgEmployeeExtensionObject)object).deptNamePath;
            case 7:
                return ((OrgEmployeeExtensionObject)object).empLabelScopes;
            case 8:
                return ((OrgEmployeeExtensionObject)object).empSetting;
            case 9:
                return ((OrgEmployeeExtensionObject)object).employDate;
            case 10:
                return ((OrgEmployeeExtensionObject)object).exclusiveAccount;
            case 11:
                return ((OrgEmployeeExtensionObject)object).extNumber;
            case 12:
                return ((OrgEmployeeExtensionObject)object).extPropertyObjectList;
            case 13:
                return ((OrgEmployeeExtensionObject)object).extension;
            case 14:
                return ((OrgEmployeeExtensionObject)object).externalTitle;
            case 15:
                return ((OrgEmployeeExtensionObject)object).followRecordsBrief;
            case 16:
                // Returns the nested employee as is; a null here is what ends a chain of nested
                // followers.
                return ((OrgEmployeeExtensionObject)object).follower;
            case 17:
                return ((OrgEmployeeExtensionObject)object).followerEmpName;
            case 18:
                return ((OrgEmployeeExtensionObject)object).friendRequestRemark;
            case 19:
                return ((OrgEmployeeExtensionObject)object).hasSubordinate;
            case 20:
                return ((OrgEmployeeExtensionObject)object).inviteChannel;
            case 21:
                return ((OrgEmployeeExtensionObject)object).inviteHrm;
            case 22:
                return ((OrgEmployeeExtensionObject)object).isDeptManager;
            case 23:
                return ((OrgEmployeeExtensionObject)object).isMainOrg;
            case 24:
                return ((OrgEmployeeExtensionObject)object).isOrgAuth;
            case 25:
                return ((OrgEmployeeExtensionObject)object).jobNumber;
            case 26:
                return ((OrgEmployeeExtensionObject)object).labels;
            case 27:
                // Autoboxes the primitive boolean; the value is never null for this index.
                return ((OrgEmployeeExtensionObject)object).mIsAdmin;
            case 28:
                return ((OrgEmployeeExtensionObject)object).mWorkStatusObject;
            case 29:
                return ((OrgEmployeeExtensionObject)object).masterUid;
            case 30:
                return ((OrgEmployeeExtensionObject)object).nodeItemObjectList;
            case 31:
                return ((OrgEmployeeExtensionObject)object).orgAuthEmail;
            case 32:
                return ((OrgEmployeeExtensionObject)object).orgAvatarMediaId;
            case 33:
                return ((OrgEmployeeExtensionObject)object).orgDetail;
            case 34:
                return ((OrgEmployeeExtensionObject)object).orgDirectoryEntryObject;
            case 35:
                return ((OrgEmployeeExtensionObject)object).orgEmail;
            case 36:
                return ((OrgEmployeeExtensionObject)object).orgId;
            case 37:
                return ((OrgEmployeeExtensionObject)object).orgLevel;
            case 38:
                return ((OrgEmployeeExtensionObject)object).orgMasterDisplayName;
            case 39:
                return ((OrgEmployeeExtensionObject)object).orgMasterStaffId;
            case 40:
                return ((OrgEmployeeExtensionObject)object).orgName;
            case 41:
                return ((OrgEmployeeExtensionObject)object).orgNickName;
            case 42:
                return ((OrgEmployeeExtensionObject)object).orgNickNamePinyin;
            case 43:
                return ((OrgEmployeeExtensionObject)object).orgResourcePermissionObjects;
            case 44:
                return ((OrgEmployeeExtensionObject)object).orgStaffId;
            case 45:
                return ((OrgEmployeeExtensionObject)object).orgTitle;
            case 46:
                return ((OrgEmployeeExtensionObject)object).orgUserEmail;
            case 47:
                return ((OrgEmployeeExtensionObject)object).orgUserGender;
            case 48:
                return ((OrgEmployeeExtensionObject)object).orgUserMobile;
            case 49:
                return ((OrgEmployeeExtensionObject)object).orgUserMobileDesensitize;
            case 50:
                return ((OrgEmployeeExtensionObject)object).orgUserName;
            case 51:
                return ((OrgEmployeeExtensionObject)object).orgUserNamePinyin;
            case 52:
                return ((OrgEmployeeExtensionObject)object).orgWorkAddress;
            case 53:
                return ((OrgEmployeeExtensionObject)object).origin;
            case 54:
                return ((OrgEmployeeExtensionObject)object).originMeta;
            case 55:
                return ((OrgEmployeeExtensionObject)object).permission;
            case 56:
                return ((OrgEmployeeExtensionObject)object).positions;
            case 57:
                return ((OrgEmployeeExtensionObject)object).remark;
            case 58:
                return ((OrgEmployeeExtensionObject)object).role;
            case 59:
                return ((OrgEmployeeExtensionObject)object).roles;
            case 60:
                return ((OrgEmployeeExtensionObject)object).sendActiveMessage;
            case 61:
                return ((OrgEmployeeExtensionObject)object).sendFriendRequest;
            case 62:
                return ((OrgEmployeeExtensionObject)object).spaceId;
            case 63:
                return ((OrgEmployeeExtensionObject)object).stateCode;
            case 64:
                return ((OrgEmployeeExtensionObject)object).subChannelStatus;
            case 65:
                return ((OrgEmployeeExtensionObject)object).superUserPermitStaffIds;
            case 66:
                return ((OrgEmployeeExtensionObject)object).superUserSettingModel;
            case 67:
                return ((OrgEmployeeExtensionObject)object).tags;
            case 68:
                // uid is read at 68, after tags at 67, in keeping with the sorted order.
                return ((OrgEmployeeExtensionObject)object).uid;
            case 69:
                return ((OrgEmployeeExtensionObject)object).unionInfo;
            case 70:
                return ((OrgEmployeeExtensionObject)object).ver;
        }
        // Reached only for indexes outside 0 to 70, since every valid index returns inside the
        // switch.
        return null;
    }

    /**
     * Builds the metadata array that names and types each index. A new array and new FieldHolder
     * objects are created on every call. Slot i always holds the holder whose index is i, and
     * whose name and type match case i in the two switch methods.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // The length 71 must equal the number of switch cases and codec entries; a larger index
        // would throw ArrayIndexOutOfBoundsException when stored.
        FieldHolder[] fieldHolders = new FieldHolder[71];
        // One reference is reused for each block; every block assigns a fresh FieldHolder to it
        // before filling it in.
        FieldHolder fieldHolder;
        
        fieldHolder = new FieldHolder();
        // The holder's own index repeats the array slot it is stored in, here 0.
        fieldHolder.index = 0;
        fieldHolder.name = "alertMsg";
        // The byte form of the name uses the platform default charset. The names are plain ASCII,
        // so each character becomes one byte; for example, "alertMsg" gives 8 bytes.
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Plain String slots use String.class, which matches StringEncoder and RawToStringDecoder
        // at the same index.
        fieldHolder.type = String.class;
        fieldHolders[0] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 1;
        fieldHolder.name = "bizCardMediaId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[1] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 2;
        fieldHolder.name = "clientShowLabels";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // List types are spelled out with CustomParameterizedType: raw List.class, one type
        // argument, and a null owner. This keeps the element type (here LabelObject) that the raw
        // List cast in setFieldValue drops.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {LabelObject.class}, null);
        fieldHolders[2] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 3;
        fieldHolder.name = "companyName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[3] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 4;
        fieldHolder.name = "deptList";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgDeptObject.class}, null);
        fieldHolders[4] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 5;
        fieldHolder.name = "deptName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[5] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 6;
        fieldHolder.name = "deptNamePath";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[6] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 7;
        fieldHolder.name = "empLabelScopes";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Declares OrgDeptObject elements, the same as holder 4, so the two list slots encode
        // alike.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgDeptObject.class}, null);
        fieldHolders[7] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 8;
        fieldHolder.name = "empSetting";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Nested object slots use the element class directly. That class must also have a scheme,
        // which the codec arrays obtain through its $$Scheme builder.
        fieldHolder.type = OrgEmpSettingObject.class;
        fieldHolders[8] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 9;
        fieldHolder.name = "employDate";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Declared as java.util.Date, matching the Date cast in setFieldValue case 9.
        fieldHolder.type = Date.class;
        fieldHolders[9] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 10;
        fieldHolder.name = "exclusiveAccount";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Boolean.TYPE marks a primitive boolean slot, paired with PrimitiveBooleanEncoder and
        // PrimitiveNumberToPrimitiveBooleanDecoder.
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[10] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 11;
        fieldHolder.name = "extNumber";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[11] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 12;
        fieldHolder.name = "extPropertyObjectList";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgExtPropertyObject.class}, null);
        fieldHolders[12] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 13;
        fieldHolder.name = "extension";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[13] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 14;
        fieldHolder.name = "externalTitle";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[14] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 15;
        fieldHolder.name = "followRecordsBrief";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = FollowRecordsBriefObject.class;
        fieldHolders[15] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 16;
        fieldHolder.name = "follower";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // The slot's type is the enclosing type itself, which makes the schema recursive through
        // follower.
        fieldHolder.type = OrgEmployeeExtensionObject.class;
        fieldHolders[16] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 17;
        fieldHolder.name = "followerEmpName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[17] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 18;
        fieldHolder.name = "friendRequestRemark";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[18] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 19;
        fieldHolder.name = "hasSubordinate";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[19] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 20;
        fieldHolder.name = "inviteChannel";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[20] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 21;
        fieldHolder.name = "inviteHrm";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[21] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 22;
        fieldHolder.name = "isDeptManager";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[22] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 23;
        fieldHolder.name = "isMainOrg";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[23] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 24;
        fieldHolder.name = "isOrgAuth";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[24] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 25;
        fieldHolder.name = "jobNumber";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[25] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 26;
        fieldHolder.name = "labels";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {LabelObject.class}, null);
        fieldHolders[26] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 27;
        // The holder name keeps the field's m prefix, so this is the name used for the slot, not
        // "isAdmin".
        fieldHolder.name = "mIsAdmin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[27] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 28;
        fieldHolder.name = "mWorkStatusObject";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = WorkStatusObject.class;
        fieldHolders[28] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 29;
        fieldHolder.name = "masterUid";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Long.TYPE slots are paired with PrimitiveLongEncoder and
        // PrimitiveNumberToPrimitiveLongDecoder.
        fieldHolder.type = Long.TYPE;
        fieldHolders[29] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 30;
        fieldHolder.name = "nodeItemObjectList";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgNodeItemObject.class}, null);
        fieldHolders[30] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 31;
        fieldHolder.name = "orgAuthEmail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[31] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 32;
        fieldHolder.name = "orgAvatarMediaId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[32] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 33;
        fieldHolder.name = "orgDetail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = OrgInfoObject.class;
        fieldHolders[33] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 34;
        fieldHolder.name = "orgDirectoryEntryObject";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = OrgDirectoryEntryObject.class;
        fieldHolders[34] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 35;
        fieldHolder.name = "orgEmail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[35] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 36;
        fieldHolder.name = "orgId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Long.TYPE;
        fieldHolders[36] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 37;
        fieldHolder.name = "orgLevel";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Integer.TYPE slots (37, 53, 58) are paired with PrimitiveIntegerEncoder and
        // PrimitiveNumberToPrimitiveIntegerDecoder.
        fieldHolder.type = Integer.TYPE;
        fieldHolders[37] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 38;
        fieldHolder.name = "orgMasterDisplayName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[38] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 39;
        fieldHolder.name = "orgMasterStaffId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[39] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 40;
        fieldHolder.name = "orgName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[40] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 41;
        fieldHolder.name = "orgNickName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[41] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 42;
        fieldHolder.name = "orgNickNamePinyin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[42] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 43;
        fieldHolder.name = "orgResourcePermissionObjects";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgResourcePermissionObject.class}, null);
        fieldHolders[43] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 44;
        fieldHolder.name = "orgStaffId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[44] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 45;
        fieldHolder.name = "orgTitle";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[45] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 46;
        fieldHolder.name = "orgUserEmail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[46] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 47;
        fieldHolder.name = "orgUserGender";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[47] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 48;
        fieldHolder.name = "orgUserMobile";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[48] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 49;
        fieldHolder.name = "orgUserMobileDesensitize";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[49] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 50;
        fieldHolder.name = "orgUserName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[50] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 51;
        fieldHolder.name = "orgUserNamePinyin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[51] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 52;
        fieldHolder.name = "orgWorkAddress";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[52] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 53;
        fieldHolder.name = "origin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Integer.TYPE;
        fieldHolders[53] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 54;
        fieldHolder.name = "originMeta";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[54] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 55;
        fieldHolder.name = "permission";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = OrgEmpPermissionObject.class;
        fieldHolders[55] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 56;
        fieldHolder.name = "positions";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {OrgPositionObject.class}, null);
        fieldHolders[56] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 57;
        fieldHolder.name = "remark";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[57] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 58;
        fieldHolder.name = "role";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Integer.TYPE;
        fieldHolders[58] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 59;
        fieldHolder.name = "roles";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // The element type is boxed Integer, which is why slot 59 uses IntegerEncoder and
        // NumberToIntegerDecoder inside its list codecs.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {Integer.class}, null);
        fieldHolders[59] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 60;
        fieldHolder.name = "sendActiveMessage";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[60] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 61;
        fieldHolder.name = "sendFriendRequest";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Boolean.TYPE;
        fieldHolders[61] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 62;
        fieldHolder.name = "spaceId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Long.TYPE;
        fieldHolders[62] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 63;
        fieldHolder.name = "stateCode";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[63] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 64;
        fieldHolder.name = "subChannelStatus";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Unlike orgLevel, origin and role, this holder uses boxed Integer.class, matching the
        // boxed integer codecs at index 64.
        fieldHolder.type = Integer.class;
        fieldHolders[64] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 65;
        fieldHolder.name = "superUserPermitStaffIds";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // A list of plain strings, so no nested scheme is involved.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {String.class}, null);
        fieldHolders[65] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 66;
        fieldHolder.name = "superUserSettingModel";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = SuperUserSettingObject.class;
        fieldHolders[66] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 67;
        fieldHolder.name = "tags";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // The element type is TagInfoModel from the idl package.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[] {TagInfoModel.class}, null);
        fieldHolders[67] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 68;
        fieldHolder.name = "uid";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = Long.TYPE;
        fieldHolders[68] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 69;
        fieldHolder.name = "unionInfo";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = OrgUnionObject.class;
        fieldHolders[69] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.index = 70;
        fieldHolder.name = "ver";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // The last holder, filling slot 70 of the 71.
        fieldHolder.type = Long.TYPE;
        fieldHolders[70] = fieldHolder;
        
        // Every slot from 0 to 70 is assigned above, so the returned array has no null entries.
        return fieldHolders;
    }

    /**
     * Hands the encoder one sub-encoder per index, in slot order, along with this scheme. The cast
     * means the passed encoder must be a NormalObjectEncoder, or a ClassCastException is thrown
     * before any encoding.
     */
    @Override
    public void prepareEncoder(TypeEncoder typeEncoder) {
        // Entry i encodes field i. Strings use StringEncoder, primitives use their primitive
        // encoders, and nested objects use the encoder of the scheme that NormalScheme.getScheme
        // returns for the class; the anonymous Builder supplies the matching $$Scheme class. List
        // slots wrap the element encoder in ListEncoder.getOrCreate. LabelObject (2, 26) and
        // OrgDeptObject (4, 7) are each requested twice, and slot 16 requests this very class for
        // follower. Slot 67 passes no Builder.
        TypeEncoder[] encoders = {
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder() { @Override public Scheme build() { return new LabelObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDeptObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDeptObject$$Scheme(); }}).getEncoder()),
            NormalScheme.getScheme(OrgEmpSettingObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmpSettingObject$$Scheme(); }}).getEncoder(),
            DateEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgExtPropertyObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgExtPropertyObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            NormalScheme.getScheme(FollowRecordsBriefObject.class, new Scheme.Builder() { @Override public Scheme build() { return new FollowRecordsBriefObject$$Scheme(); }}).getEncoder(),
            NormalScheme.getScheme(OrgEmployeeExtensionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmployeeExtensionObject$$Scheme(); }}).getEncoder(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder() { @Override public Scheme build() { return new LabelObject$$Scheme(); }}).getEncoder()),
            PrimitiveBooleanEncoder.getInstance(),
            NormalScheme.getScheme(WorkStatusObject.class, new Scheme.Builder() { @Override public Scheme build() { return new WorkStatusObject$$Scheme(); }}).getEncoder(),
            PrimitiveLongEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgNodeItemObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            NormalScheme.getScheme(OrgInfoObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgInfoObject$$Scheme(); }}).getEncoder(),
            NormalScheme.getScheme(OrgDirectoryEntryObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDirectoryEntryObject$$Scheme(); }}).getEncoder(),
            StringEncoder.getInstance(),
            PrimitiveLongEncoder.getInstance(),
            PrimitiveIntegerEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgResourcePermissionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgResourcePermissionObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            PrimitiveIntegerEncoder.getInstance(),
            StringEncoder.getInstance(),
            NormalScheme.getScheme(OrgEmpPermissionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmpPermissionObject$$Scheme(); }}).getEncoder(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgPositionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgPositionObject$$Scheme(); }}).getEncoder()),
            StringEncoder.getInstance(),
            PrimitiveIntegerEncoder.getInstance(),
            ListEncoder.getOrCreate(IntegerEncoder.getInstance()),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveLongEncoder.getInstance(),
            StringEncoder.getInstance(),
            IntegerEncoder.getInstance(),
            ListEncoder.getOrCreate(StringEncoder.getInstance()),
            NormalScheme.getScheme(SuperUserSettingObject.class, new Scheme.Builder() { @Override public Scheme build() { return new SuperUserSettingObject$$Scheme(); }}).getEncoder(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(TagInfoModel.class).getEncoder()),
            PrimitiveLongEncoder.getInstance(),
            NormalScheme.getScheme(OrgUnionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgUnionObject$$Scheme(); }}).getEncoder(),
            PrimitiveLongEncoder.getInstance(),
        };
        ((NormalObjectEncoder) typeEncoder).initialize(encoders, this);
    }

    /**
     * The fully qualified class name of the described type, given as a fixed string rather than
     * read through reflection.
     */
    @Override
    public String getTypeName() {
        // Must equal the actual package and class name of OrgEmployeeExtensionObject, so moving or
        // renaming that class means changing this string too.
        return "com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject";
    }

    /**
     * Turns this scheme description into bytes by delegating to SchemeUtils with the scheme itself
     * as input.
     */
    @Override
    public byte[] serialize() {
        // The output depends on the state of this scheme object; no field values of any employee
        // are involved.
        return SchemeUtils.toBytes(this);
    }

    /**
     * Installs one field decoder per index on the given decoder, in the same slot order as the
     * encoders. The lazyLoad flag is passed unchanged to every nested object and list decoder,
     * including the self-referential follower slot. The passed decoder must be an
     * OBufObjectToDecoder, or the setFieldDecoders call throws ClassCastException.
     */
    @Override
    public void prepareDecoder(TypeDecoder typeDecoder, boolean lazyLoad) {
        // Entry i decodes field i and mirrors encoder i. RawToStringDecoder covers strings, the
        // PrimitiveNumberTo decoders cover primitive booleans, ints and longs, NumberToDateDecoder
        // covers slot 9, and NumberToIntegerDecoder covers the boxed slot 64. Nested objects use
        // getDecoder(lazyLoad), and lists wrap an element decoder in a new ListToListDecoder each
        // call. For example, slot 59 pairs ListToListDecoder over NumberToIntegerDecoder with
        // ListEncoder over IntegerEncoder.
        TypeDecoder[] decoders = {
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder() { @Override public Scheme build() { return new LabelObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDeptObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDeptObject$$Scheme(); }}).getDecoder(lazyLoad)),
            NormalScheme.getScheme(OrgEmpSettingObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmpSettingObject$$Scheme(); }}).getDecoder(lazyLoad),
            NumberToDateDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgExtPropertyObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgExtPropertyObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            NormalScheme.getScheme(FollowRecordsBriefObject.class, new Scheme.Builder() { @Override public Scheme build() { return new FollowRecordsBriefObject$$Scheme(); }}).getDecoder(lazyLoad),
            NormalScheme.getScheme(OrgEmployeeExtensionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmployeeExtensionObject$$Scheme(); }}).getDecoder(lazyLoad),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder() { @Override public Scheme build() { return new LabelObject$$Scheme(); }}).getDecoder(lazyLoad)),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            NormalScheme.getScheme(WorkStatusObject.class, new Scheme.Builder() { @Override public Scheme build() { return new WorkStatusObject$$Scheme(); }}).getDecoder(lazyLoad),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgNodeItemObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgNodeItemObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            NormalScheme.getScheme(OrgInfoObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgInfoObject$$Scheme(); }}).getDecoder(lazyLoad),
            NormalScheme.getScheme(OrgDirectoryEntryObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgDirectoryEntryObject$$Scheme(); }}).getDecoder(lazyLoad),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgResourcePermissionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgResourcePermissionObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            NormalScheme.getScheme(OrgEmpPermissionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgEmpPermissionObject$$Scheme(); }}).getDecoder(lazyLoad),
            new ListToListDecoder(NormalScheme.getScheme(OrgPositionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgPositionObject$$Scheme(); }}).getDecoder(lazyLoad)),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            new ListToListDecoder(NumberToIntegerDecoder.getInstance()),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            NumberToIntegerDecoder.getInstance(),
            new ListToListDecoder(RawToStringDecoder.getInstance()),
            NormalScheme.getScheme(SuperUserSettingObject.class, new Scheme.Builder() { @Override public Scheme build() { return new SuperUserSettingObject$$Scheme(); }}).getDecoder(lazyLoad),
            new ListToListDecoder(NormalScheme.getScheme(TagInfoModel.class).getDecoder(lazyLoad)),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            NormalScheme.getScheme(OrgUnionObject.class, new Scheme.Builder() { @Override public Scheme build() { return new OrgUnionObject$$Scheme(); }}).getDecoder(lazyLoad),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
        };
        ((OBufObjectToDecoder) typeDecoder).setFieldDecoders(decoders, this);
    }
}
