/*
 * Maps each of the 42 fields of OrgEmployeeObject to a fixed index from 0 to 41, following the
 * field names in character-code order (so mWorkStatusObject comes before masterUid), and gives the
 * obuf serialization layer what it needs to read and write them by that index. createFieldHolders
 * describes each index by name, name bytes and reflected type. prepareEncoder and prepareDecoder
 * install one coder per index into the object coder they are given. setFieldValue and
 * getFieldValue move a value into or out of an instance by the same index, and createInstance
 * supplies the empty instance to fill. The five tables must agree slot by slot, so adding,
 * removing or retyping a field means editing all of them together.
 */
package com.alibaba.android.dingtalk.userbase.model;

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
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.IntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

 public   class OrgEmployeeObject$$Scheme extends NormalScheme {


    /**
     * Returns a new instance from the no-argument constructor; it starts with every reference
     * field null, every boolean false and every long or int zero until fields are written by
     * index.
     */
    @Override
    public Object createInstance() {
        return new OrgEmployeeObject();
    }

    /**
     * Stores fieldValue into the field numbered index, casting it to that field's declared type.
     * An index outside 0 to 41 reaches the default case and changes nothing. Casts to the raw List
     * type cannot check element types, so a list of the wrong elements is stored without error. A
     * value of the wrong boxed type for a scalar field throws ClassCastException.
     */
    @Override
    public void setFieldValue(Object object, int index, Object fieldValue) {
        switch (index) {
            // Index 0 is clientShowLabels; holder 0, encoder 0 and decoder 0 must all describe the
            // same List<LabelObject>.
            case 0:
                ((OrgEmployeeObject)object).clientShowLabels = (List)fieldValue;
                break;
            case 1:
                ((OrgEmployeeObject)object).companyName = (String)fieldValue;
                break;
            case 2:
                ((OrgEmployeeObject)object).deptList = (List)fieldValue;
                break;
            // Indices 3 and 4 are deptName and deptNamePath, which sort after deptList because 'L'
            // comes before 'N'.
            case 3:
                ((OrgEmployeeObject)object).deptName = (String)fieldValue;
                break;
            case 4:
                ((OrgEmployeeObject)object).deptNamePath = (String)fieldValue;
                break;
            case 5:
                ((OrgEmployeeObject)object).empLabelScopes = (List)fieldValue;
                break;
            // exclusiveAccount is a primitive boolean, so the cast to Boolean is followed by
            // unboxing; fieldValue must be a non-null Boolean here or the assignment throws
            // NullPointerException.
            case 6:
                ((OrgEmployeeObject)object).exclusiveAccount = (Boolean)fieldValue;
                break;
            case 7:
                ((OrgEmployeeObject)object).extension = (String)fieldValue;
                break;
            case 8:
                ((OrgEmployeeObject)object).externalTitle = (String)fieldValue;
                break;
            case 9:
                ((OrgEmployeeObject)object).followerEmpName = (String)fieldValue;
                break;
            case 10:
                ((OrgEmployeeObject)object).hasSubordinate = (Boolean)fieldValue;
                break;
            // Indices 10 to 12 are the remaining primitive boolean fields and have the same
            // non-null requirement as index 6.
            case 11:
                ((OrgEmployeeObject)object).isDeptManager = (Boolean)fieldValue;
                break;
            case 12:
                ((OrgEmployeeObject)object).isMainOrg = (Boolean)fieldValue;
                break;
            case 13:
                ((OrgEmployeeObject)object).jobNumber = (String)fieldValue;
                break;
            case 14:
                ((OrgEmployeeObject)object).labels = (List)fieldValue;
                break;
            // Index 15 holds a single nested WorkStatusObject, not a list, so whatever the nested
            // decoder produced is stored as is.
            case 15:
                ((OrgEmployeeObject)object).mWorkStatusObject = (WorkStatusObject)fieldValue;
                break;
            // masterUid is a primitive long, so fieldValue must be a non-null Long; the same holds
            // for indices 20, 40 and 41.
            case 16:
                ((OrgEmployeeObject)object).masterUid = (Long)fieldValue;
                break;
            case 17:
                ((OrgEmployeeObject)object).orgAuthEmail = (String)fieldValue;
                break;
            case 18:
                ((OrgEmployeeObject)object).orgAvatarMediaId = (String)fieldValue;
                break;
            case 19:
                ((OrgEmployeeObject)object).orgEmail = (String)fieldValue;
                break;
            case 20:
                ((OrgEmployeeObject)object).orgId = (Long)fieldValue;
                break;
            case 21:
                ((OrgEmployeeObject)object).orgMasterDisplayName = (String)fieldValue;
                break;
            case 22:
                ((OrgEmployeeObject)object).orgMasterStaffId = (String)fieldValue;
                break;
            case 23:
                ((OrgEmployeeObject)object).orgName = (String)fieldValue;
                break;
            case 24:
                ((OrgEmployeeObject)object).orgNickName = (String)fieldValue;
                break;
            case 25:
                ((OrgEmployeeObject)object).orgNickNamePinyin = (String)fieldValue;
                break;
            case 26:
                ((OrgEmployeeObject)object).orgStaffId = (String)fieldValue;
                break;
            case 27:
                ((OrgEmployeeObject)object).orgTitle = (String)fieldValue;
                break;
            case 28:
                ((OrgEmployeeObject)object).orgUserEmail = (String)fieldValue;
                break;
            case 29:
                ((OrgEmployeeObject)object).orgUserGender = (String)fieldValue;
                break;
            case 30:
                ((OrgEmployeeObject)object).orgUserMobile = (String)fieldValue;
                break;
            case 31:
                ((OrgEmployeeObject)object).orgUserMobileDesensitize = (String)fieldValue;
                break;
            case 32:
                ((OrgEmployeeObject)object).orgUserName = (String)fieldValue;
                break;
            case 33:
                ((OrgEmployeeObject)object).orgUserNamePinyin = (String)fieldValue;
                break;
            case 34:
                ((OrgEmployeeObject)object).positions = (List)fieldValue;
                break;
            // role is a primitive int. For example, setFieldValue(obj, 35, Integer.valueOf(2))
            // leaves obj.role equal to 2, and getFieldValue(obj, 35) then returns Integer 2.
            case 35:
                ((OrgEmployeeObject)object).role = (Integer)fieldValue;
                break;
            case 36:
                ((OrgEmployeeObject)object).roles = (List)fieldValue;
                break;
            case 37:
                ((OrgEmployeeObject)object).stateCode = (String)fieldValue;
                break;
            // subChannelStatus is a boxed Integer, so unlike index 35 a null fieldValue is stored
            // as null without throwing.
            case 38:
                ((OrgEmployeeObject)object).subChannelStatus = (Integer)fieldValue;
                break;
            case 39:
                ((OrgEmployeeObject)object).tags = (List)fieldValue;
                break;
            case 40:
                ((OrgEmployeeObject)object).uid = (Long)fieldValue;
                break;
            // Index 41 is the last slot; it matches the array length of 42 used by the holder,
            // encoder and decoder tables.
            case 41:
                ((OrgEmployeeObject)object).ver = (Long)fieldValue;
                break;
            // Unknown indices are ignored silently instead of raising an error.
            default:
                break;
        }
    }

    /**
     * Reads the field numbered index and autoboxes primitive fields: index 6 comes back as a
     * Boolean, index 16 as a Long and index 35 as an Integer. Any index outside 0 to 41 returns
     * null, which looks the same as a reference field that holds null.
     */
    @Override
    public Object getFieldValue(Object value, int index) {
        switch (index) {
            case 0:
                return ((OrgEmployeeObject)value).clientShowLabels;
            case 1:
                return ((OrgEmployeeObject)value).companyName;
            case 2:
                return ((OrgEmployeeObject)value).deptList;
            case 3:
                return ((OrgEmployeeObject)value).deptName;
            case 4:
                return ((OrgEmployeeObject)value).deptNamePath;
            case 5:
                return ((OrgEmployeeObject)value).empLabelScopes;
            // The primitive boolean is boxed to Boolean.TRUE or Boolean.FALSE on return, so this
            // slot never returns null.
            case 6:
                return ((OrgEmployeeObject)value).exclusiveAccount;
            case 7:
                return ((OrgEmployeeObject)value).extension;
            case 8:
                return ((OrgEmployeeObject)value).externalTitle;
            case 9:
                return ((OrgEmployeeObject)value).followerEmpName;
            case 10:
                return ((OrgEmployeeObject)value).hasSubordinate;
            case 11:
                return ((OrgEmployeeObject)value).isDeptManager;
            case 12:
                return ((OrgEmployeeObject)value).isMainOrg;
            case 13:
                return ((OrgEmployeeObject)value).jobNumber;
            case 14:
                return ((OrgEmployeeObject)value).labels;
            case 15:
                return ((OrgEmployeeObject)value).mWorkStatusObject;
            case 16:
                return ((OrgEmployeeObject)value).masterUid;
            case 17:
                return ((OrgEmployeeObject)value).orgAuthEmail;
            case 18:
                return ((OrgEmployeeObject)value).orgAvatarMediaId;
            case 19:
                return ((OrgEmployeeObject)value).orgEmail;
            case 20:
                // orgId is boxed to a Long on return; a default instance yields 0L rather than
                // null.
                return ((OrgEmployeeObject)value).orgId;
            case 21:
                return ((OrgEmployeeObject)value).orgMasterDisplayName;
            case 22:
                return ((OrgEmployeeObject)value).orgMasterStaffId;
            case 23:
                return ((OrgEmployeeObject)value).orgName;
            case 24:
                return ((OrgEmployeeObject)value).orgNickName;
            case 25:
                return ((OrgEmployeeObject)value).orgNickNamePinyin;
            case 26:
                return ((OrgEmployeeObject)value).orgStaffId;
            case 27:
                return ((OrgEmployeeObject)value).orgTitle;
            case 28:
                return ((OrgEmployeeObject)value).orgUserEmail;
            case 29:
                return ((OrgEmployeeObject)value).orgUserGender;
            case 30:
                return ((OrgEmployeeObject)value).orgUserMobile;
            case 31:
                return ((OrgEmployeeObject)value).orgUserMobileDesensitize;
            case 32:
                return ((OrgEmployeeObject)value).orgUserName;
            case 33:
                return ((OrgEmployeeObject)value).orgUserNamePinyin;
            case 34:
                return ((OrgEmployeeObject)value).positions;
            case 35:
                // Boxed from the primitive int; a fresh instance returns Integer 0 here, while
                // index 38 returns null for a fresh instance.
                return ((OrgEmployeeObject)value).role;
            case 36:
                return ((OrgEmployeeObject)value).roles;
            case 37:
                return ((OrgEmployeeObject)value).stateCode;
            case 38:
                return ((OrgEmployeeObject)value).subChannelStatus;
            case 39:
                return ((OrgEmployeeObject)value).tags;
            case 40:
                return ((OrgEmployeeObject)value).uid;
            case 41:
                return ((OrgEmployeeObject)value).ver;
            // The caller cannot tell this default apart from a reference field that holds null.
            default:
                return null;
        }
    }

    /**
     * Builds one FieldHolder per index, holding its index, field name, name bytes and the
     * java.lang.reflect.Type that the coders use for it. Scalar fields use their class directly:
     * boolean.class, int.class and long.class for primitives, and Integer.class for the boxed
     * subChannelStatus. Each list field uses a CustomParameterizedType with List as the raw type
     * and one type argument, for example List<LabelObject> for index 0.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // The length of 42 must equal the number of switch cases and the length of the encoder and
        // decoder arrays, with each holder's index matching its slot.
        FieldHolder[] arrayHolder = new FieldHolder[42];
        // clientShowLabels
        arrayHolder[0] = new FieldHolder();
        arrayHolder[0].index = 0;
        arrayHolder[0].name = "clientShowLabels";
        // String.getBytes() uses the platform default charset. Every field name here is plain
        // ASCII, so the bytes are the same in any ASCII-compatible charset; for example
        // "companyName" gives 11 bytes.
        arrayHolder[0].nameBytes = arrayHolder[0].name.getBytes();
        // Builds List<LabelObject> as a one-element type-argument array that is wrapped together
        // with the raw type List.
        Type[] type0 = new Type[1];
        type0[0] = LabelObject.class;
        CustomParameterizedType type1 = new CustomParameterizedType(List.class, type0, null);
        arrayHolder[0].type = type1;
        // companyName
        arrayHolder[1] = new FieldHolder();
        arrayHolder[1].index = 1;
        arrayHolder[1].name = "companyName";
        arrayHolder[1].nameBytes = arrayHolder[1].name.getBytes();
        // String fields use String.class directly and need no type arguments.
        arrayHolder[1].type = String.class;
        // deptList
        arrayHolder[2] = new FieldHolder();
        arrayHolder[2].index = 2;
        arrayHolder[2].name = "deptList";
        arrayHolder[2].nameBytes = arrayHolder[2].name.getBytes();
        Type[] type3 = new Type[1];
        // deptList and empLabelScopes at index 5 both hold OrgDeptObject elements, so their types
        // and coders are built the same way.
        type3[0] = OrgDeptObject.class;
        CustomParameterizedType type4 = new CustomParameterizedType(List.class, type3, null);
        arrayHolder[2].type = type4;
        // deptName
        arrayHolder[3] = new FieldHolder();
        arrayHolder[3].index = 3;
        arrayHolder[3].name = "deptName";
        arrayHolder[3].nameBytes = arrayHolder[3].name.getBytes();
        arrayHolder[3].type = String.class;
        // deptNamePath
        arrayHolder[4] = new FieldHolder();
        arrayHolder[4].index = 4;
        arrayHolder[4].name = "deptNamePath";
        arrayHolder[4].nameBytes = arrayHolder[4].name.getBytes();
        arrayHolder[4].type = String.class;
        // empLabelScopes
        arrayHolder[5] = new FieldHolder();
        arrayHolder[5].index = 5;
        arrayHolder[5].name = "empLabelScopes";
        arrayHolder[5].nameBytes = arrayHolder[5].name.getBytes();
        Type[] type5 = new Type[1];
        type5[0] = OrgDeptObject.class;
        CustomParameterizedType type6 = new CustomParameterizedType(List.class, type5, null);
        arrayHolder[5].type = type6;
        // exclusiveAccount
        arrayHolder[6] = new FieldHolder();
        arrayHolder[6].index = 6;
        arrayHolder[6].name = "exclusiveAccount";
        arrayHolder[6].nameBytes = arrayHolder[6].name.getBytes();
        // The primitive boolean.class matches PrimitiveBooleanEncoder and
        // PrimitiveNumberToPrimitiveBooleanDecoder in slot 6 of the coder tables.
        arrayHolder[6].type = boolean.class;
        // extension
        arrayHolder[7] = new FieldHolder();
        arrayHolder[7].index = 7;
        arrayHolder[7].name = "extension";
        arrayHolder[7].nameBytes = arrayHolder[7].name.getBytes();
        arrayHolder[7].type = String.class;
        // externalTitle
        arrayHolder[8] = new FieldHolder();
        arrayHolder[8].index = 8;
        arrayHolder[8].name = "externalTitle";
        arrayHolder[8].nameBytes = arrayHolder[8].name.getBytes();
        arrayHolder[8].type = String.class;
        // followerEmpName
        arrayHolder[9] = new FieldHolder();
        arrayHolder[9].index = 9;
        arrayHolder[9].name = "followerEmpName";
        arrayHolder[9].nameBytes = arrayHolder[9].name.getBytes();
        arrayHolder[9].type = String.class;
        // hasSubordinate
        arrayHolder[10] = new FieldHolder();
        arrayHolder[10].index = 10;
        arrayHolder[10].name = "hasSubordinate";
        arrayHolder[10].nameBytes = arrayHolder[10].name.getBytes();
        arrayHolder[10].type = boolean.class;
        // isDeptManager
        arrayHolder[11] = new FieldHolder();
        arrayHolder[11].index = 11;
        arrayHolder[11].name = "isDeptManager";
        arrayHolder[11].nameBytes = arrayHolder[11].name.getBytes();
        arrayHolder[11].type = boolean.class;
        // isMainOrg
        arrayHolder[12] = new FieldHolder();
        arrayHolder[12].index = 12;
        arrayHolder[12].name = "isMainOrg";
        arrayHolder[12].nameBytes = arrayHolder[12].name.getBytes();
        // isMainOrg is the last of the four primitive boolean fields, at indices 6, 10, 11 and 12.
        arrayHolder[12].type = boolean.class;
        // jobNumber
        arrayHolder[13] = new FieldHolder();
        arrayHolder[13].index = 13;
        arrayHolder[13].name = "jobNumber";
        arrayHolder[13].nameBytes = arrayHolder[13].name.getBytes();
        arrayHolder[13].type = String.class;
        // labels
        arrayHolder[14] = new FieldHolder();
        arrayHolder[14].index = 14;
        arrayHolder[14].name = "labels";
        arrayHolder[14].nameBytes = arrayHolder[14].name.getBytes();
        Type[] type12 = new Type[1];
        // labels and clientShowLabels at index 0 share the element type LabelObject and are coded
        // the same way.
        type12[0] = LabelObject.class;
        CustomParameterizedType type13 = new CustomParameterizedType(List.class, type12, null);
        arrayHolder[14].type = type13;
        // mWorkStatusObject
        arrayHolder[15] = new FieldHolder();
        arrayHolder[15].index = 15;
        arrayHolder[15].name = "mWorkStatusObject";
        arrayHolder[15].nameBytes = arrayHolder[15].name.getBytes();
        // A single nested object, so the type is the class itself with no parameterized wrapper.
        arrayHolder[15].type = WorkStatusObject.class;
        // masterUid
        arrayHolder[16] = new FieldHolder();
        arrayHolder[16].index = 16;
        arrayHolder[16].name = "masterUid";
        arrayHolder[16].nameBytes = arrayHolder[16].name.getBytes();
        // masterUid, orgId, uid and ver are primitive long fields. They are typed long.class and
        // coded with PrimitiveLongEncoder and PrimitiveNumberToPrimitiveLongDecoder.
        arrayHolder[16].type = long.class;
        // orgAuthEmail
        arrayHolder[17] = new FieldHolder();
        arrayHolder[17].index = 17;
        arrayHolder[17].name = "orgAuthEmail";
        arrayHolder[17].nameBytes = arrayHolder[17].name.getBytes();
        arrayHolder[17].type = String.class;
        // orgAvatarMediaId
        arrayHolder[18] = new FieldHolder();
        arrayHolder[18].index = 18;
        arrayHolder[18].name = "orgAvatarMediaId";
        arrayHolder[18].nameBytes = arrayHolder[18].name.getBytes();
        arrayHolder[18].type = String.class;
        // orgEmail
        arrayHolder[19] = new FieldHolder();
        arrayHolder[19].index = 19;
        arrayHolder[19].name = "orgEmail";
        arrayHolder[19].nameBytes = arrayHolder[19].name.getBytes();
        arrayHolder[19].type = String.class;
        // orgId
        arrayHolder[20] = new FieldHolder();
        arrayHolder[20].index = 20;
        arrayHolder[20].name = "orgId";
        arrayHolder[20].nameBytes = arrayHolder[20].name.getBytes();
        arrayHolder[20].type = long.class;
        // orgMasterDisplayName
        arrayHolder[21] = new FieldHolder();
        arrayHolder[21].index = 21;
        arrayHolder[21].name = "orgMasterDisplayName";
        arrayHolder[21].nameBytes = arrayHolder[21].name.getBytes();
        arrayHolder[21].type = String.class;
        // orgMasterStaffId
        arrayHolder[22] = new FieldHolder();
        arrayHolder[22].index = 22;
        arrayHolder[22].name = "orgMasterStaffId";
        arrayHolder[22].nameBytes = arrayHolder[22].name.getBytes();
        arrayHolder[22].type = String.class;
        // orgName
        arrayHolder[23] = new FieldHolder();
        arrayHolder[23].index = 23;
        arrayHolder[23].name = "orgName";
        arrayHolder[23].nameBytes = arrayHolder[23].name.getBytes();
        arrayHolder[23].type = String.class;
        // orgNickName
        arrayHolder[24] = new FieldHolder();
        arrayHolder[24].index = 24;
        arrayHolder[24].name = "orgNickName";
        arrayHolder[24].nameBytes = arrayHolder[24].name.getBytes();
        arrayHolder[24].type = String.class;
        // orgNickNamePinyin
        arrayHolder[25] = new FieldHolder();
        arrayHolder[25].index = 25;
        arrayHolder[25].name = "orgNickNamePinyin";
        arrayHolder[25].nameBytes = arrayHolder[25].name.getBytes();
        arrayHolder[25].type = String.class;
        // orgStaffId
        arrayHolder[26] = new FieldHolder();
        arrayHolder[26].index = 26;
        arrayHolder[26].name = "orgStaffId";
        arrayHolder[26].nameBytes = arrayHolder[26].name.getBytes();
        arrayHolder[26].type = String.class;
        // orgTitle
        arrayHolder[27] = new FieldHolder();
        arrayHolder[27].index = 27;
        arrayHolder[27].name = "orgTitle";
        arrayHolder[27].nameBytes = arrayHolder[27].name.getBytes();
        arrayHolder[27].type = String.class;
        // orgUserEmail
        arrayHolder[28] = new FieldHolder();
        arrayHolder[28].index = 28;
        arrayHolder[28].name = "orgUserEmail";
        arrayHolder[28].nameBytes = arrayHolder[28].name.getBytes();
        arrayHolder[28].type = String.class;
        // orgUserGender
        arrayHolder[29] = new FieldHolder();
        arrayHolder[29].index = 29;
        arrayHolder[29].name = "orgUserGender";
        arrayHolder[29].nameBytes = arrayHolder[29].name.getBytes();
        arrayHolder[29].type = String.class;
        // orgUserMobile
        arrayHolder[30] = new FieldHolder();
        arrayHolder[30].index = 30;
        arrayHolder[30].name = "orgUserMobile";
        arrayHolder[30].nameBytes = arrayHolder[30].name.getBytes();
        arrayHolder[30].type = String.class;
        // orgUserMobileDesensitize
        arrayHolder[31] = new FieldHolder();
        arrayHolder[31].index = 31;
        arrayHolder[31].name = "orgUserMobileDesensitize";
        arrayHolder[31].nameBytes = arrayHolder[31].name.getBytes();
        // orgUserMobileDesensitize sorts right after orgUserMobile because a name sorts before any
        // longer name it is a prefix of.
        arrayHolder[31].type = String.class;
        // orgUserName
        arrayHolder[32] = new FieldHolder();
        arrayHolder[32].index = 32;
        arrayHolder[32].name = "orgUserName";
        arrayHolder[32].nameBytes = arrayHolder[32].name.getBytes();
        arrayHolder[32].type = String.class;
        // orgUserNamePinyin
        arrayHolder[33] = new FieldHolder();
        arrayHolder[33].index = 33;
        arrayHolder[33].name = "orgUserNamePinyin";
        arrayHolder[33].nameBytes = arrayHolder[33].name.getBytes();
        arrayHolder[33].type = String.class;
        // positions
        arrayHolder[34] = new FieldHolder();
        arrayHolder[34].index = 34;
        arrayHolder[34].name = "positions";
        arrayHolder[34].nameBytes = arrayHolder[34].name.getBytes();
        Type[] type21 = new Type[1];
        // positions is the only list of OrgPositionObject, and it uses that type's scheme in both
        // coder tables.
        type21[0] = OrgPositionObject.class;
        CustomParameterizedType type22 = new CustomParameterizedType(List.class, type21, null);
        arrayHolder[34].type = type22;
        // role
        arrayHolder[35] = new FieldHolder();
        arrayHolder[35].index = 35;
        arrayHolder[35].name = "role";
        arrayHolder[35].nameBytes = arrayHolder[35].name.getBytes();
        // role is a primitive int, while roles at index 36 is a List<Integer>; the two use
        // different coders.
        arrayHolder[35].type = int.class;
        // roles
        arrayHolder[36] = new FieldHolder();
        arrayHolder[36].index = 36;
        arrayHolder[36].name = "roles";
        arrayHolder[36].nameBytes = arrayHolder[36].name.getBytes();
        Type[] type24 = new Type[1];
        // The element type is the boxed Integer.class because a List cannot hold primitive ints.
        type24[0] = Integer.class;
        CustomParameterizedType type25 = new CustomParameterizedType(List.class, type24, null);
        arrayHolder[36].type = type25;
        // stateCode
        arrayHolder[37] = new FieldHolder();
        arrayHolder[37].index = 37;
        arrayHolder[37].name = "stateCode";
        arrayHolder[37].nameBytes = arrayHolder[37].name.getBytes();
        arrayHolder[37].type = String.class;
        // subChannelStatus
        arrayHolder[38] = new FieldHolder();
        arrayHolder[38].index = 38;
        arrayHolder[38].name = "subChannelStatus";
        arrayHolder[38].nameBytes = arrayHolder[38].name.getBytes();
        // Typed Integer.class instead of int.class because the field is a boxed Integer that may
        // be null. Its coders at index 38 are the boxed IntegerEncoder and NumberToIntegerDecoder.
        arrayHolder[38].type = Integer.class;
        // tags
        arrayHolder[39] = new FieldHolder();
        arrayHolder[39].index = 39;
        arrayHolder[39].name = "tags";
        arrayHolder[39].nameBytes = arrayHolder[39].name.getBytes();
        Type[] type27 = new Type[1];
        // TagInfoModel comes from the idl package, not the model package; both coder tables look
        // up its scheme by class alone, without a Builder.
        type27[0] = TagInfoModel.class;
        CustomParameterizedType type28 = new CustomParameterizedType(List.class, type27, null);
        arrayHolder[39].type = type28;
        // uid
        arrayHolder[40] = new FieldHolder();
        arrayHolder[40].index = 40;
        arrayHolder[40].name = "uid";
        arrayHolder[40].nameBytes = arrayHolder[40].name.getBytes();
        arrayHolder[40].type = long.class;
        // ver
        arrayHolder[41] = new FieldHolder();
        arrayHolder[41].index = 41;
        arrayHolder[41].name = "ver";
        arrayHolder[41].nameBytes = arrayHolder[41].name.getBytes();
        arrayHolder[41].type = long.class;
        // The caller receives a fully populated array, since every slot from 0 to 41 was assigned
        // above.
        return arrayHolder;
    }

    /**
     * Fills a 42-slot encoder table, one entry per index, and passes it with this scheme to the
     * NormalObjectEncoder. Because of the cast, typeEncoder must be a NormalObjectEncoder or a
     * ClassCastException is thrown. Strings, booleans, ints and longs use encoders obtained from
     * getInstance. Object fields take the encoder from the element type's scheme, and list fields
     * wrap that element encoder with ListEncoder.getOrCreate.
     */
    @Override
    public void prepareEncoder(TypeEncoder typeEncoder) {
        TypeEncoder[] encoderArray = new TypeEncoder[42];
        // clientShowLabels
        encoderArray[0] = ListEncoder.getOrCreate(NormalScheme.getScheme(LabelObject.class,
                                                                         new Scheme.Builder(){
                                                                             @Override
                                                                             public Scheme build() {
                                                                                 return new LabelObject$$Scheme();
                                                                             }
                                                                         }).getEncoder());
        // companyName
        encoderArray[1] = StringEncoder.getInstance();
        // deptList
        encoderArray[2] = ListEncoder.getOrCreate(NormalScheme.getScheme(OrgDeptObject.class,
                                                                         new Scheme.Builder(){
                                                                             @Override
                                                                             public Scheme build() {
                                                                                 return new OrgDeptObject$$Scheme();
                                                                             }
                                                                         }).getEncoder());
        // deptName
        encoderArray[3] = StringEncoder.getInstance();
        // deptNamePath
        encoderArray[4] = StringEncoder.getInstance();
        // empLabelScopes
        encoderArray[5] = ListEncoder.getOrCreate(NormalScheme.getScheme(OrgDeptObject.class,
                                                                         new Scheme.Builder(){
                                                                             @Override
                                                                             public Scheme build() {
                                                                                 return new OrgDeptObject$$Scheme();
                                                                             }
                                                                         }).getEncoder());
        // exclusiveAccount
        encoderArray[6] = PrimitiveBooleanEncoder.getInstance();
        // extension
        encoderArray[7] = StringEncoder.getInstance();
        // externalTitle
        encoderArray[8] = StringEncoder.getInstance();
        // followerEmpName
        encoderArray[9] = StringEncoder.getInstance();
        // hasSubordinate
        encoderArray[10] = PrimitiveBooleanEncoder.getInstance();
        // isDeptManager
        encoderArray[11] = PrimitiveBooleanEncoder.getInstance();
        // isMainOrg
        encoderArray[12] = PrimitiveBooleanEncoder.getInstance();
        // jobNumber
        encoderArray[13] = StringEncoder.getInstance();
        // labels
        encoderArray[14] = ListEncoder.getOrCreate(NormalScheme.getScheme(LabelObject.class,
                                                                          new Scheme.Builder(){
                                                                              @Override
                                                                              public Scheme build() {
                                                                                  return new LabelObject$$Scheme();
                                                                              }
                                                                          }).getEncoder());
        // mWorkStatusObject
        encoderArray[15] = NormalScheme.getScheme(WorkStatusObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new WorkStatusObject$$Scheme();
            }
        }).getEncoder();
        // masterUid
        encoderArray[16] = PrimitiveLongEncoder.getInstance();
        // orgAuthEmail
        encoderArray[17] = StringEncoder.getInstance();
        // orgAvatarMediaId
        encoderArray[18] = StringEncoder.getInstance();
        // orgEmail
        encoderArray[19] = StringEncoder.getInstance();
        // orgId
        encoderArray[20] = PrimitiveLongEncoder.getInstance();
        // orgMasterDisplayName
        encoderArray[21] = StringEncoder.getInstance();
        // orgMasterStaffId
        encoderArray[22] = StringEncoder.getInstance();
        // orgName
        encoderArray[23] = StringEncoder.getInstance();
        // orgNickName
        encoderArray[24] = StringEncoder.getInstance();
        // orgNickNamePinyin
        encoderArray[25] = StringEncoder.getInstance();
        // orgStaffId
        encoderArray[26] = StringEncoder.getInstance();
        // orgTitle
        encoderArray[27] = StringEncoder.getInstance();
        // orgUserEmail
        encoderArray[28] = StringEncoder.getInstance();
        // orgUserGender
        encoderArray[29] = StringEncoder.getInstance();
        // orgUserMobile
        encoderArray[30] = StringEncoder.getInstance();
        // orgUserMobileDesensitize
        encoderArray[31] = StringEncoder.getInstance();
        // orgUserName
        encoderArray[32] = StringEncoder.getInstance();
        // orgUserNamePinyin
        encoderArray[33] = StringEncoder.getInstance();
        // positions
        encoderArray[34] = ListEncoder.getOrCreate(NormalScheme.getScheme(OrgPositionObject.class,
                                                                          new Scheme.Builder(){
                                                                              @Override
                                                                              public Scheme build() {
                                                                                  return new OrgPositionObject$$Scheme();
                                                                              }
                                                                          }).getEncoder());
        // role
        encoderArray[35] = PrimitiveIntegerEncoder.getInstance();
        // roles
        encoderArray[36] = ListEncoder.getOrCreate(IntegerEncoder.getInstance());
        // stateCode
        encoderArray[37] = StringEncoder.getInstance();
        // subChannelStatus
        encoderArray[38] = IntegerEncoder.getInstance();
        // tags
        encoderArray[39] = ListEncoder.getOrCreate(NormalScheme.getScheme(TagInfoModel.class)
                                                              .getEncoder());
        // uid
        encoderArray[40] = PrimitiveLongEncoder.getInstance();
        // ver
        encoderArray[41] = PrimitiveLongEncoder.getInstance();
        ((NormalObjectEncoder)typeEncoder).initialize(encoderArray, this);
    }

    /**
     * Delegates to SchemeUtils.serialize with this scheme; the resulting byte layout is defined by
     * that utility.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * Mirrors prepareEncoder for reading: it builds a 42-slot decoder table and installs it into
     * the OBufObjectToDecoder, so typeDecoder must be of that class. isSupportLazyLoad is passed
     * only to the decoders of nested object types, directly or inside a ListToListDecoder. The
     * string, boolean, int and long decoders take no such flag.
     */
    @Override
    public void prepareDecoder(TypeDecoder typeDecoder, boolean isSupportLazyLoad) {
        TypeDecoder[] decoderArray = new TypeDecoder[42];
        // clientShowLabels
        decoderArray[0] = new ListToListDecoder(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new LabelObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad));
        // companyName
        decoderArray[1] = RawToStringDecoder.getInstance();
        // deptList
        decoderArray[2] = new ListToListDecoder(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new OrgDeptObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad));
        // deptName
        decoderArray[3] = RawToStringDecoder.getInstance();
        // deptNamePath
        decoderArray[4] = RawToStringDecoder.getInstance();
        // empLabelScopes
        decoderArray[5] = new ListToListDecoder(NormalScheme.getScheme(OrgDeptObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new OrgDeptObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad));
        // exclusiveAccount
        decoderArray[6] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        // extension
        decoderArray[7] = RawToStringDecoder.getInstance();
        // externalTitle
        decoderArray[8] = RawToStringDecoder.getInstance();
        // followerEmpName
        decoderArray[9] = RawToStringDecoder.getInstance();
        // hasSubordinate
        decoderArray[10] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        // isDeptManager
        decoderArray[11] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        // isMainOrg
        decoderArray[12] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
        // jobNumber
        decoderArray[13] = RawToStringDecoder.getInstance();
        // labels
        decoderArray[14] = new ListToListDecoder(NormalScheme.getScheme(LabelObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new LabelObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad));
        // mWorkStatusObject
        decoderArray[15] = NormalScheme.getScheme(WorkStatusObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new WorkStatusObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad);
        // masterUid
        decoderArray[16] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        // orgAuthEmail
        decoderArray[17] = RawToStringDecoder.getInstance();
        // orgAvatarMediaId
        decoderArray[18] = RawToStringDecoder.getInstance();
        // orgEmail
        decoderArray[19] = RawToStringDecoder.getInstance();
        // orgId
        decoderArray[20] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        // orgMasterDisplayName
        decoderArray[21] = RawToStringDecoder.getInstance();
        // orgMasterStaffId
        decoderArray[22] = RawToStringDecoder.getInstance();
        // orgName
        decoderArray[23] = RawToStringDecoder.getInstance();
        // orgNickName
        decoderArray[24] = RawToStringDecoder.getInstance();
        // orgNickNamePinyin
        decoderArray[25] = RawToStringDecoder.getInstance();
        // orgStaffId
        decoderArray[26] = RawToStringDecoder.getInstance();
        // orgTitle
        decoderArray[27] = RawToStringDecoder.getInstance();
        // orgUserEmail
        decoderArray[28] = RawToStringDecoder.getInstance();
        // orgUserGender
        decoderArray[29] = RawToStringDecoder.getInstance();
        // orgUserMobile
        decoderArray[30] = RawToStringDecoder.getInstance();
        // orgUserMobileDesensitize
        decoderArray[31] = RawToStringDecoder.getInstance();
        // orgUserName
        decoderArray[32] = RawToStringDecoder.getInstance();
        // orgUserNamePinyin
        decoderArray[33] = RawToStringDecoder.getInstance();
        // positions
        decoderArray[34] = new ListToListDecoder(NormalScheme.getScheme(OrgPositionObject.class, new Scheme.Builder(){
            @Override
            public Scheme build() {
                return new OrgPositionObject$$Scheme();
            }
        }).getDecoder(isSupportLazyLoad));
        // role
        decoderArray[35] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
        // roles
        decoderArray[36] = new ListToListDecoder(NumberToIntegerDecoder.getInstance());
        // stateCode
        decoderArray[37] = RawToStringDecoder.getInstance();
        // subChannelStatus
        decoderArray[38] = NumberToIntegerDecoder.getInstance();
        // tags
        decoderArray[39] = new ListToListDecoder(NormalScheme.getScheme(TagInfoModel.class).getDecoder(isSupportLazyLoad));
        // uid
        decoderArray[40] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        // ver
        decoderArray[41] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
        ((OBufObjectToDecoder)typeDecoder).setFieldDecoders(decoderArray, this);
    }

    /**
     * Returns the fully qualified name
     * com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject. Because it is computed from
     * the class instead of written as a literal, it follows the class if it is moved or renamed.
     */
    @Override
    public String getTypeName() {
        return OrgEmployeeObject.class.getName();
    }
}
