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
 * Index-based field table for OrgEmployeeExtensionObject, used with the obuf serialization types
 * imported here. It covers the inherited fields as well as those declared in
 * OrgEmployeeExtensionObject itself. Indexes 0 to 70 follow the ASCII order of the field names,
 * where uppercase sorts before lowercase: mIsAdmin (27) and mWorkStatusObject (28) come before
 * masterUid (29). Five places must agree on every index: the setter switch, the getter switch, the
 * holder array, the encoder array and the decoder array. Inserting a field in that order shifts
 * every later index in all five.
 */
public class OrgEmployeeExtensionObject$$Scheme extends NormalScheme {

    @Override
    public Object a() {
        // Returns a blank instance with Java defaults, so any field missing from the input stays
        // null, false or 0. Lists stay null here, whereas fromIDLModel always gives
        // extPropertyObjectList and nodeItemObjectList a list.
        return new OrgEmployeeExtensionObject();
    }

    /**
     * Stores value into the field at index. An index outside 0 to 70 matches no case and is
     * ignored without error. Each cast must match the field's type, or a ClassCastException is
     * thrown. Fields whose holder type is primitive still arrive here boxed.
     */
    @Override
    public void a(Object object, int index, Object value) {
        switch (index) {
            case 0:
                ((OrgEmployeeExtensionObject)object).alertMsg = ((String)value);
                break;
            case 1:
                ((OrgEmployeeExtensionObject)object).bizCardMediaId = ((String)value);
                break;
            // The raw List cast does not check element types. An element of the wrong type only
            // fails when it is later read as its declared type.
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
            // follower has the owner's own type, so its value is a nested
            // OrgEmployeeExtensionObject handled by this same scheme.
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
            // isOrgAuth is a primitive boolean, so the Boolean is unboxed and a null value throws
            // NullPointerException. The same holds for the other primitive fields declared in this
            // class: indexes 20, 21, 27, 37, 53, 60, 61 and 62.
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
     * Returns the field at index, boxing primitives; spaceId, for example, comes back as a Long.
     * An unknown index returns null, the same as a field holding null, so a caller cannot tell the
     * two apart.
     */
    @Override
    public Object a(Object object, int index) {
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
                return ((OrgEmployeeExtensionObject)object).uid;
            case 69:
                return ((OrgEmployeeExtensionObject)object).unionInfo;
            case 70:
                return ((OrgEmployeeExtensionObject)object).ver;
        }
        // Reached only for an index outside 0 to 70.
        return null;
    }

    /**
     * Builds a new array and new holders on every call. The array length must equal the number of
     * cases in both switches.
     */
    @Override
    public FieldHolder[] b() {
        // 71 slots, for indexes 0 to 70. A field sorting after ver would need index 71 and a
        // larger array.
        FieldHolder[] fieldHolders = new FieldHolder[71];
        FieldHolder fieldHolder;
        
        fieldHolder = new FieldHolder();
        // On every entry, the value assigned to b equals the array slot it is stored in. Keep the
        // two equal when adding or moving a field.
        fieldHolder.b = 0;
        // Each name string is spelled exactly like its Java field, and d is taken from it with
        // getBytes() in the platform default charset. All names are ASCII, so the bytes are the
        // same in any ASCII-compatible charset.
        fieldHolder.c = "alertMsg";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[0] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 1;
        fieldHolder.c = "bizCardMediaId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[1] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 2;
        fieldHolder.c = "clientShowLabels";
        fieldHolder.d = fieldHolder.c.getBytes();
        // The element type is given through CustomParameterizedType because List.class alone loses
        // it to erasure. It must match the element scheme used by the encoder and decoder at the
        // same index.
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {LabelObject.class}, null);
        fieldHolders[2] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 3;
        fieldHolder.c = "companyName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[3] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 4;
        fieldHolder.c = "deptList";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgDeptObject.class}, null);
        fieldHolders[4] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 5;
        fieldHolder.c = "deptName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[5] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 6;
        fieldHolder.c = "deptNamePath";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[6] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 7;
        fieldHolder.c = "empLabelScopes";
        fieldHolder.d = fieldHolder.c.getBytes();
        // empLabelScopes is registered with OrgDeptObject elements, the same element type as
        // deptList at index 4.
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgDeptObject.class}, null);
        fieldHolders[7] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 8;
        fieldHolder.c = "empSetting";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = OrgEmpSettingObject.class;
        fieldHolders[8] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 9;
        fieldHolder.c = "employDate";
        fieldHolder.d = fieldHolder.c.getBytes();
        // Date here pairs with DateEncoder and NumberToDateDecoder at index 9 in the two coder
        // arrays.
        fieldHolder.e = Date.class;
        fieldHolders[9] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 10;
        fieldHolder.c = "exclusiveAccount";
        fieldHolder.d = fieldHolder.c.getBytes();
        // Boolean.TYPE is the primitive boolean class. Every entry with it pairs with
        // PrimitiveBooleanEncoder and PrimitiveNumberToPrimitiveBooleanDecoder at the same index.
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[10] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 11;
        fieldHolder.c = "extNumber";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[11] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 12;
        fieldHolder.c = "extPropertyObjectList";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgExtPropertyObject.class}, null);
        fieldHolders[12] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 13;
        fieldHolder.c = "extension";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[13] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 14;
        fieldHolder.c = "externalTitle";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[14] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 15;
        fieldHolder.c = "followRecordsBrief";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = FollowRecordsBriefObject.class;
        fieldHolders[15] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 16;
        fieldHolder.c = "follower";
        fieldHolder.d = fieldHolder.c.getBytes();
        // The holder names the owning class itself. Its coders at index 16 build
        // OrgEmployeeExtensionObject$$Scheme again for the nested follower.
        fieldHolder.e = OrgEmployeeExtensionObject.class;
        fieldHolders[16] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 17;
        fieldHolder.c = "followerEmpName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[17] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 18;
        fieldHolder.c = "friendRequestRemark";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[18] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 19;
        fieldHolder.c = "hasSubordinate";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[19] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 20;
        fieldHolder.c = "inviteChannel";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[20] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 21;
        fieldHolder.c = "inviteHrm";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[21] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 22;
        fieldHolder.c = "isDeptManager";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[22] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 23;
        fieldHolder.c = "isMainOrg";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[23] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 24;
        fieldHolder.c = "isOrgAuth";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[24] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 25;
        fieldHolder.c = "jobNumber";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[25] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 26;
        fieldHolder.c = "labels";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {LabelObject.class}, null);
        fieldHolders[26] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 27;
        fieldHolder.c = "mIsAdmin";
        // The stored name keeps the m prefix, so renaming the Java field means changing this
        // string too.
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[27] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 28;
        fieldHolder.c = "mWorkStatusObject";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = WorkStatusObject.class;
        fieldHolders[28] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 29;
        fieldHolder.c = "masterUid";
        fieldHolder.d = fieldHolder.c.getBytes();
        // Long.TYPE entries (29, 36, 62, 68, 70) pair with PrimitiveLongEncoder and
        // PrimitiveNumberToPrimitiveLongDecoder.
        fieldHolder.e = Long.TYPE;
        fieldHolders[29] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 30;
        fieldHolder.c = "nodeItemObjectList";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgNodeItemObject.class}, null);
        fieldHolders[30] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 31;
        fieldHolder.c = "orgAuthEmail";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[31] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 32;
        fieldHolder.c = "orgAvatarMediaId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[32] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 33;
        fieldHolder.c = "orgDetail";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = OrgInfoObject.class;
        fieldHolders[33] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 34;
        fieldHolder.c = "orgDirectoryEntryObject";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = OrgDirectoryEntryObject.class;
        fieldHolders[34] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 35;
        fieldHolder.c = "orgEmail";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[35] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 36;
        fieldHolder.c = "orgId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Long.TYPE;
        fieldHolders[36] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 37;
        fieldHolder.c = "orgLevel";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Integer.TYPE;
        fieldHolders[37] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 38;
        fieldHolder.c = "orgMasterDisplayName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[38] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 39;
        fieldHolder.c = "orgMasterStaffId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[39] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 40;
        fieldHolder.c = "orgName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[40] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 41;
        fieldHolder.c = "orgNickName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[41] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 42;
        fieldHolder.c = "orgNickNamePinyin";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[42] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 43;
        fieldHolder.c = "orgResourcePermissionObjects";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgResourcePermissionObject.class}, null);
        fieldHolders[43] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 44;
        fieldHolder.c = "orgStaffId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[44] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 45;
        fieldHolder.c = "orgTitle";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[45] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 46;
        fieldHolder.c = "orgUserEmail";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[46] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 47;
        fieldHolder.c = "orgUserGender";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[47] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 48;
        fieldHolder.c = "orgUserMobile";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[48] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 49;
        fieldHolder.c = "orgUserMobileDesensitize";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[49] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 50;
        fieldHolder.c = "orgUserName";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[50] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 51;
        fieldHolder.c = "orgUserNamePinyin";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[51] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 52;
        fieldHolder.c = "orgWorkAddress";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[52] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 53;
        fieldHolder.c = "origin";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Integer.TYPE;
        fieldHolders[53] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 54;
        fieldHolder.c = "originMeta";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[54] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 55;
        fieldHolder.c = "permission";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = OrgEmpPermissionObject.class;
        fieldHolders[55] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 56;
        fieldHolder.c = "positions";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {OrgPositionObject.class}, null);
        fieldHolders[56] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 57;
        fieldHolder.c = "remark";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[57] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 58;
        fieldHolder.c = "role";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Integer.TYPE;
        fieldHolders[58] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 59;
        fieldHolder.c = "roles";
        fieldHolder.d = fieldHolder.c.getBytes();
        // roles holds boxed Integer elements, so its list coders wrap IntegerEncoder and
        // NumberToIntegerDecoder, not the primitive ones.
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {Integer.class}, null);
        fieldHolders[59] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 60;
        fieldHolder.c = "sendActiveMessage";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[60] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 61;
        fieldHolder.c = "sendFriendRequest";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Boolean.TYPE;
        fieldHolders[61] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 62;
        fieldHolder.c = "spaceId";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Long.TYPE;
        fieldHolders[62] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 63;
        fieldHolder.c = "stateCode";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = String.class;
        fieldHolders[63] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 64;
        fieldHolder.c = "subChannelStatus";
        fieldHolder.d = fieldHolder.c.getBytes();
        // This is the only scalar registered as the boxed Integer.class rather than Integer.TYPE.
        // Index 64 in both coder arrays uses the boxed IntegerEncoder and NumberToIntegerDecoder
        // to match.
        fieldHolder.e = Integer.class;
        fieldHolders[64] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 65;
        fieldHolder.c = "superUserPermitStaffIds";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {String.class}, null);
        fieldHolders[65] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 66;
        fieldHolder.c = "superUserSettingModel";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = SuperUserSettingObject.class;
        fieldHolders[66] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 67;
        fieldHolder.c = "tags";
        fieldHolder.d = fieldHolder.c.getBytes();
        // TagInfoModel comes from the idl package. In both coder arrays it is registered without a
        // Scheme.Builder, unlike every other nested type here.
        fieldHolder.e = new CustomParameterizedType(List.class, new Type[] {TagInfoModel.class}, null);
        fieldHolders[67] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 68;
        fieldHolder.c = "uid";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Long.TYPE;
        fieldHolders[68] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 69;
        fieldHolder.c = "unionInfo";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = OrgUnionObject.class;
        fieldHolders[69] = fieldHolder;
        
        fieldHolder = new FieldHolder();
        fieldHolder.b = 70;
        fieldHolder.c = "ver";
        fieldHolder.d = fieldHolder.c.getBytes();
        fieldHolder.e = Long.TYPE;
        fieldHolders[70] = fieldHolder;
        
        return fieldHolders;
    }

    /**
     * Hands one encoder per index, in exactly the holder order, to the NormalObjectEncoder. The
     * cast assumes typeEncoder is one. The array must hold 71 elements; the trailing comma adds
     * none.
     */
    @Override
    public void a(TypeEncoder typeEncoder) {
        // Nested types get their scheme through an anonymous Scheme.Builder. The entry at index 16
        // refers back to OrgEmployeeExtensionObject$$Scheme itself.
        TypeEncoder[] encoders = {
            StringEncoder.a(),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(LabelObject.class, new Scheme.Builder() { @Override public Scheme a() { return new LabelObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDeptObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDeptObject$$Scheme(); }}).h()),
            NormalScheme.a(OrgEmpSettingObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmpSettingObject$$Scheme(); }}).h(),
            DateEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(OrgExtPropertyObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgExtPropertyObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            StringEncoder.a(),
            NormalScheme.a(FollowRecordsBriefObject.class, new Scheme.Builder() { @Override public Scheme a() { return new FollowRecordsBriefObject$$Scheme(); }}).h(),
            NormalScheme.a(OrgEmployeeExtensionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmployeeExtensionObject$$Scheme(); }}).h(),
            StringEncoder.a(),
            StringEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(LabelObject.class, new Scheme.Builder() { @Override public Scheme a() { return new LabelObject$$Scheme(); }}).h()),
            PrimitiveBooleanEncoder.a(),
            NormalScheme.a(WorkStatusObject.class, new Scheme.Builder() { @Override public Scheme a() { return new WorkStatusObject$$Scheme(); }}).h(),
            PrimitiveLongEncoder.a(),
            ListEncoder.a(NormalScheme.a(OrgNodeItemObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgNodeItemObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            StringEncoder.a(),
            NormalScheme.a(OrgInfoObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgInfoObject$$Scheme(); }}).h(),
            NormalScheme.a(OrgDirectoryEntryObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDirectoryEntryObject$$Scheme(); }}).h(),
            StringEncoder.a(),
            PrimitiveLongEncoder.a(),
            PrimitiveIntegerEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            ListEncoder.a(NormalScheme.a(OrgResourcePermissionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgResourcePermissionObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            StringEncoder.a(),
            PrimitiveIntegerEncoder.a(),
            StringEncoder.a(),
            NormalScheme.a(OrgEmpPermissionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmpPermissionObject$$Scheme(); }}).h(),
            ListEncoder.a(NormalScheme.a(OrgPositionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgPositionObject$$Scheme(); }}).h()),
            StringEncoder.a(),
            PrimitiveIntegerEncoder.a(),
            ListEncoder.a(IntegerEncoder.a()),
            PrimitiveBooleanEncoder.a(),
            PrimitiveBooleanEncoder.a(),
            PrimitiveLongEncoder.a(),
            StringEncoder.a(),
            IntegerEncoder.a(),
            ListEncoder.a(StringEncoder.a()),
            NormalScheme.a(SuperUserSettingObject.class, new Scheme.Builder() { @Override public Scheme a() { return new SuperUserSettingObject$$Scheme(); }}).h(),
            ListEncoder.a(NormalScheme.a(TagInfoModel.class).h()),
            PrimitiveLongEncoder.a(),
            NormalScheme.a(OrgUnionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgUnionObject$$Scheme(); }}).h(),
            PrimitiveLongEncoder.a(),
        };
        ((NormalObjectEncoder) typeEncoder).a(encoders, this);
    }

    @Override
    public String d() {
        // The name is hard-coded rather than taken from Class.getName(), so it does not follow a
        // rename or package move of OrgEmployeeExtensionObject.
        return "com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject";
    }

    @Override
    public byte[] c() {
        return SchemeUtils.a(this);
    }

    /**
     * Decoder counterpart of the encoder table, with the same 71 positions in the same order,
     * handed to OBufObjectToDecoder; the cast assumes typeDecoder is one. lazyLoad is passed to
     * every nested scheme, including list element schemes; the scalar decoders do not take it.
     */
    @Override
    public void a(TypeDecoder typeDecoder, boolean lazyLoad) {
        // Primitive fields use the PrimitiveNumberTo decoders, and the boxed ones (the roles
        // elements and index 64) use NumberToIntegerDecoder. Each entry must agree with the holder
        // type at the same index.
        TypeDecoder[] decoders = {
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(LabelObject.class, new Scheme.Builder() { @Override public Scheme a() { return new LabelObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDeptObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(OrgDeptObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDeptObject$$Scheme(); }}).b(lazyLoad)),
            NormalScheme.a(OrgEmpSettingObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmpSettingObject$$Scheme(); }}).b(lazyLoad),
            NumberToDateDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(OrgExtPropertyObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgExtPropertyObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            NormalScheme.a(FollowRecordsBriefObject.class, new Scheme.Builder() { @Override public Scheme a() { return new FollowRecordsBriefObject$$Scheme(); }}).b(lazyLoad),
            NormalScheme.a(OrgEmployeeExtensionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmployeeExtensionObject$$Scheme(); }}).b(lazyLoad),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(LabelObject.class, new Scheme.Builder() { @Override public Scheme a() { return new LabelObject$$Scheme(); }}).b(lazyLoad)),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            NormalScheme.a(WorkStatusObject.class, new Scheme.Builder() { @Override public Scheme a() { return new WorkStatusObject$$Scheme(); }}).b(lazyLoad),
            PrimitiveNumberToPrimitiveLongDecoder.a(),
            new ListToListDecoder(NormalScheme.a(OrgNodeItemObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgNodeItemObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            NormalScheme.a(OrgInfoObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgInfoObject$$Scheme(); }}).b(lazyLoad),
            NormalScheme.a(OrgDirectoryEntryObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgDirectoryEntryObject$$Scheme(); }}).b(lazyLoad),
            RawToStringDecoder.a(),
            PrimitiveNumberToPrimitiveLongDecoder.a(),
            PrimitiveNumberToPrimitiveIntegerDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            new ListToListDecoder(NormalScheme.a(OrgResourcePermissionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgResourcePermissionObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            RawToStringDecoder.a(),
            PrimitiveNumberToPrimitiveIntegerDecoder.a(),
            RawToStringDecoder.a(),
            NormalScheme.a(OrgEmpPermissionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgEmpPermissionObject$$Scheme(); }}).b(lazyLoad),
            new ListToListDecoder(NormalScheme.a(OrgPositionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgPositionObject$$Scheme(); }}).b(lazyLoad)),
            RawToStringDecoder.a(),
            PrimitiveNumberToPrimitiveIntegerDecoder.a(),
            new ListToListDecoder(NumberToIntegerDecoder.a()),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveBooleanDecoder.a(),
            PrimitiveNumberToPrimitiveLongDecoder.a(),
            RawToStringDecoder.a(),
            NumberToIntegerDecoder.a(),
            new ListToListDecoder(RawToStringDecoder.a()),
            NormalScheme.a(SuperUserSettingObject.class, new Scheme.Builder() { @Override public Scheme a() { return new SuperUserSettingObject$$Scheme(); }}).b(lazyLoad),
            new ListToListDecoder(NormalScheme.a(TagInfoModel.class).b(lazyLoad)),
            PrimitiveNumberToPrimitiveLongDecoder.a(),
            NormalScheme.a(OrgUnionObject.class, new Scheme.Builder() { @Override public Scheme a() { return new OrgUnionObject$$Scheme(); }}).b(lazyLoad),
            PrimitiveNumberToPrimitiveLongDecoder.a(),
        };
        ((OBufObjectToDecoder) typeDecoder).a(decoders, this);
    }
}
