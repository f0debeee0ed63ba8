/*
 * Maps UserProfileObject's 55 fields onto slots 0 to 54 so the OBuf serializer can create, fill,
 * read, encode and decode the object by slot number. The slots follow case-sensitive field-name
 * order, which is why mUserTitleConfig comes before mobile. Every table here uses that same
 * numbering: setFieldValue and getFieldValue switch on it, createFieldHolders records each slot's
 * name and declared type, and prepareEncoder and prepareDecoder fill arrays whose positions are
 * the slots. Nested objects and collections take their codecs from the schemes of their element
 * classes through NormalScheme.getScheme, so adding or moving a field means changing all five
 * tables together.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel;
import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToDateDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.NumberToLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.DateEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.LongEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The suppression is needed because setFieldValue casts the untyped value to generic types such as
 * List<AuthOrgObject> and Map<String, UserProfileObject.UserTitleConfig>. The compiler can only
 * treat these as unchecked casts.
 */
@SuppressWarnings("unchecked")
public class UserProfileObject$$Scheme extends NormalScheme {
    /**
     * Returns a new profile from the public no-argument constructor. Every field starts at its
     * Java default (null, 0 or false), and isMyLocalContact is explicitly false. A slot that
     * setFieldValue never writes keeps that default.
     */
    @Override
    public Object createInstance() {
        return new UserProfileObject();
    }

    /**
     * Stores one value into the field for the given slot. The value must already have the field's
     * boxed type, or the cast throws ClassCastException. An index outside 0 to 54 matches no case
     * and is ignored without error. For fields declared as primitives (long, int, boolean), Java
     * unboxes the cast wrapper on assignment, so a null value there throws NullPointerException.
     * Reference fields such as isActive, the lists and the nested objects accept null.
     */
    @Override
    public void setFieldValue(Object message, int index, Object value) {
        switch (index) {
            case 0:
                ((UserProfileObject) message).accountEmail = (String) value;
                break;
            // activeTime is a primitive long. The Long is unboxed here, which matches slot 1's
            // PrimitiveNumberToPrimitiveLongDecoder.
            case 1:
                ((UserProfileObject) message).activeTime = (Long) value;
                break;
            case 2:
                ((UserProfileObject) message).alias = (String) value;
                break;
            case 3:
                ((UserProfileObject) message).aliasPinyin = (String) value;
                break;
            // The list is stored as given. The generic cast does not check the elements, so a list
            // holding other types would only fail later, when an element is read as AuthOrgObject.
            case 4:
                ((UserProfileObject) message).authOrgs = (List<AuthOrgObject>) value;
                break;
            case 5:
                ((UserProfileObject) message).avatarMediaId = (String) value;
                break;
            // bizOrgInfo (slot 6) and orgInfo (slot 36) hold the same type and use the same
            // AuthOrgObject scheme in both codec arrays.
            case 6:
                ((UserProfileObject) message).bizOrgInfo = (AuthOrgObject) value;
                break;
            case 7:
                ((UserProfileObject) message).city = (String) value;
                break;
            case 8:
                ((UserProfileObject) message).dingTalkId = (String) value;
                break;
            // dob holds a java.util.Date. The decoder at slot 9 turns a number into the Date, and
            // DateEncoder writes it back.
            case 9:
                ((UserProfileObject) message).dob = (Date) value;
                break;
            case 10:
                ((UserProfileObject) message).email = (String) value;
                break;
            case 11:
                ((UserProfileObject) message).extension = (String) value;
                break;
            // The field is declared as HashMap, not Map, so a decoded map of another Map class
            // would throw ClassCastException at this cast.
            case 12:
                ((UserProfileObject) message).extensionMap = (HashMap<String, String>) value;
                break;
            // familyOrgInfos holds SimpleOrgInfoModel items from the idl package, the one nested
            // type whose scheme is fetched without a builder.
            case 13:
                ((UserProfileObject) message).familyOrgInfos = (List<SimpleOrgInfoModel>) value;
                break;
            case 14:
                ((UserProfileObject) message).gender = (String) value;
                break;
            case 15:
                ((UserProfileObject) message).industry = (String) value;
                break;
            // industryCode is an int. The same unboxing rule applies to numberType,
            // registerIdentity, status, userType and ver.
            case 16:
                ((UserProfileObject) message).industryCode = (Integer) value;
                break;
            // isActive is the only flag stored as a Boolean wrapper, so null is kept here and
            // means "not known". The flags in slots 18 to 22 are primitive.
            case 17:
                ((UserProfileObject) message).isActive = (Boolean) value;
                break;
            // isActive2 is a primitive boolean, so a null value throws NullPointerException on
            // unboxing.
            case 18:
                ((UserProfileObject) message).isActive2 = (Boolean) value;
                break;
            case 19:
                ((UserProfileObject) message).isDataComplete = (Boolean) value;
                break;
            case 20:
                ((UserProfileObject) message).isFriend = (Boolean) value;
                break;
            case 21:
                ((UserProfileObject) message).isMyLocalContact = (Boolean) value;
                break;
            case 22:
                ((UserProfileObject) message).isOrgUser = (Boolean) value;
                break;
            case 23:
                ((UserProfileObject) message).jobPosition = (String) value;
                break;
            case 24:
                ((UserProfileObject) message).labels = (List<String>) value;
                break;
            case 25:
                ((UserProfileObject) message).latestVer = (Long) value;
                break;
            // Setting this map directly bypasses getUserTitleConfig. Any non-null value here stops
            // that method from loading configs through ContactInterface.
            case 26:
                ((UserProfileObject) message).mUserTitleConfig = (Map<String, UserProfileObject.UserTitleConfig>) value;
                break;
            case 27:
                ((UserProfileObject) message).mobile = (String) value;
                break;
            case 28:
                ((UserProfileObject) message).nick = (String) value;
                break;
            case 29:
                ((UserProfileObject) message).nickAlpha = (String) value;
                break;
            case 30:
                ((UserProfileObject) message).nickPinyin = (String) value;
                break;
            case 31:
                ((UserProfileObject) message).nickPinyinV2 = (String) value;
                break;
            case 32:
                ((UserProfileObject) message).nickV2 = (String) value;
                break;
            case 33:
                ((UserProfileObject) message).numberType = (Integer) value;
                break;
            case 34:
                ((UserProfileObject) message).orgEmail = (String) value;
                break;
            // orgIdList holds boxed Long elements. That is why its element codecs are LongEncoder
            // and NumberToLongDecoder rather than the primitive ones.
            case 35:
                ((UserProfileObject) message).orgIdList = (List<Long>) value;
                break;
            case 36:
                ((UserProfileObject) message).orgInfo = (AuthOrgObject) value;
                break;
            case 37:
                ((UserProfileObject) message).orgInfoStr = (String) value;
                break;
            case 38:
                ((UserProfileObject) message).personStatus = (List<PersonStatusObject>) value;
                break;
            case 39:
                ((UserProfileObject) message).realName = (String) value;
                break;
            case 40:
                ((UserProfileObject) message).registerIdentity = (Integer) value;
                break;
            case 41:
                ((UserProfileObject) message).registerOrgId = (Long) value;
                break;
            case 42:
                ((UserProfileObject) message).registerOrgName = (String) value;
                break;
            case 43:
                ((UserProfileObject) message).registerReasonCode = (String) value;
                break;
            // settings is a single nested object decoded through UserProfileSettingsObject's own
            // scheme.
            case 44:
                ((UserProfileObject) message).settings = (UserProfileSettingsObject) value;
                break;
            case 45:
                ((UserProfileObject) message).stateCode = (String) value;
                break;
            // status is a primitive int. fromIDLModel also uses it to decide isActive.
            case 46:
                ((UserProfileObject) message).status = (Integer) value;
                break;
            case 47:
                ((UserProfileObject) message).tag = (Long) value;
                break;
            case 48:
                ((UserProfileObject) message).tagCodes = (List<String>) value;
                break;
            // uid is a primitive long and is the whole of equals and hashCode in
            // UserProfileObject.
            case 49:
                ((UserProfileObject) message).uid = (Long) value;
                break;
            case 50:
                ((UserProfileObject) message).uidCipher = (String) value;
                break;
            case 51:
                ((UserProfileObject) message).userType = (Integer) value;
                break;
            // ver is a volatile int, so this assignment is a volatile write that isStale on
            // another thread will see.
            case 52:
                ((UserProfileObject) message).ver = (Integer) value;
                break;
            case 53:
                ((UserProfileObject) message).workMobile = (String) value;
                break;
            case 54:
                ((UserProfileObject) message).workMobileStateCode = (String) value;
                break;
        }
    }

    /**
     * Reads a slot's current value for encoding. Primitive fields come back boxed, so a long uid
     * is returned as a Long. An unknown index returns null, which looks the same as a null
     * reference field.
     */
    @Override
    public Object getFieldValue(Object message, int index) {
        switch (index) {
            case 0:
                return ((UserProfileObject) message).accountEmail;
            case 1:
                // The primitive activeTime is boxed to Long before it reaches PrimitiveLongEncoder
                // at slot 1.
                return ((UserProfileObject) message).activeTime;
            case 2:
                return ((UserProfileObject) message).alias;
            case 3:
                return ((UserProfileObject) message).aliasPinyin;
            case 4:
                return ((UserProfileObject) message).authOrgs;
            case 5:
                return ((UserProfileObject) message).avatarMediaId;
            case 6:
                return ((UserProfileObject) message).bizOrgInfo;
            case 7:
                return ((UserProfileObject) message).city;
            case 8:
                return ((UserProfileObject) message).dingTalkId;
            case 9:
                return ((UserProfileObject) message).dob;
            case 10:
                return ((UserProfileObject) message).email;
            case 11:
                return ((UserProfileObject) message).extension;
            case 12:
                // Returns the live map, not a copy, so changes by the caller appear in the
                // profile.
                return ((UserProfileObject) message).extensionMap;
            case 13:
                return ((UserProfileObject) message).familyOrgInfos;
            case 14:
                return ((UserProfileObject) message).gender;
            case 15:
                return ((UserProfileObject) message).industry;
            case 16:
                return ((UserProfileObject) message).industryCode;
            case 17:
                // May return null because isActive is a Boolean wrapper. The primitive flags
                // always return Boolean.TRUE or Boolean.FALSE.
                return ((UserProfileObject) message).isActive;
            case 18:
                return ((UserProfileObject) message).isActive2;
            case 19:
                return ((UserProfileObject) message).isDataComplete;
            case 20:
                return ((UserProfileObject) message).isFriend;
            case 21:
                return ((UserProfileObject) message).isMyLocalContact;
            case 22:
                return ((UserProfileObject) message).isOrgUser;
            case 23:
                return ((UserProfileObject) message).jobPosition;
            case 24:
                return ((UserProfileObject) message).labels;
            case 25:
                return ((UserProfileObject) message).latestVer;
            case 26:
                // Returns the raw field without the lazy load that getUserTitleConfig performs. A
                // profile whose configs were never loaded yields null here.
                return ((UserProfileObject) message).mUserTitleConfig;
            case 27:
                return ((UserProfileObject) message).mobile;
            case 28:
                return ((UserProfileObject) message).nick;
            case 29:
                return ((UserProfileObject) message).nickAlpha;
            case 30:
                return ((UserProfileObject) message).nickPinyin;
            case 31:
                return ((UserProfileObject) message).nickPinyinV2;
            case 32:
                return ((UserProfileObject) message).nickV2;
            case 33:
                return ((UserProfileObject) message).numberType;
            case 34:
                return ((UserProfileObject) message).orgEmail;
            case 35:
                return ((UserProfileObject) message).orgIdList;
            case 36:
                return ((UserProfileObject) message).orgInfo;
            case 37:
                return ((UserProfileObject) message).orgInfoStr;
            case 38:
                return ((UserProfileObject) message).personStatus;
            case 39:
                return ((UserProfileObject) message).realName;
            case 40:
                return ((UserProfileObject) message).registerIdentity;
            case 41:
                return ((UserProfileObject) message).registerOrgId;
            case 42:
                return ((UserProfileObject) message).registerOrgName;
            case 43:
                return ((UserProfileObject) message).registerReasonCode;
            case 44:
                return ((UserProfileObject) message).settings;
            case 45:
                return ((UserProfileObject) message).stateCode;
            case 46:
                return ((UserProfileObject) message).status;
            case 47:
                return ((UserProfileObject) message).tag;
            case 48:
                return ((UserProfileObject) message).tagCodes;
            case 49:
                // uid is boxed to Long. Value 0 is returned as Long 0, not as null.
                return ((UserProfileObject) message).uid;
            case 50:
                return ((UserProfileObject) message).uidCipher;
            case 51:
                return ((UserProfileObject) message).userType;
            case 52:
                // Volatile read of ver, boxed to Integer.
                return ((UserProfileObject) message).ver;
            case 53:
                return ((UserProfileObject) message).workMobile;
            case 54:
                return ((UserProfileObject) message).workMobileStateCode;
            // Any index outside 0 to 54 ends here.
            default:
                return null;
        }
    }

    /**
     * Builds the name-and-type descriptor for each slot. Each holder's index equals its array
     * position and its case number in both switches, and name equals the Java field name.
     * nameBytes caches the result of String.getBytes(), which uses the platform default charset.
     * All these names are ASCII, so each character becomes one byte; for example "uid" gives 3
     * bytes.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        // 55 entries, slots 0 to 54. This size must equal the number of switch cases and the
        // lengths of the encoder and decoder arrays.
        FieldHolder[] fieldHolders = new FieldHolder[55];
        FieldHolder fieldHolder;
        // A new FieldHolder is created for every slot. The local variable is only reused as a
        // name, so each array entry is a distinct object.
        fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "accountEmail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[0] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 1;
        fieldHolder.name = "activeTime";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // long.class is the primitive class object, distinct from Long.class. It marks fields that
        // cannot hold null.
        fieldHolder.type = long.class;
        fieldHolders[1] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 2;
        fieldHolder.name = "alias";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[2] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 3;
        fieldHolder.name = "aliasPinyin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[3] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 4;
        fieldHolder.name = "authOrgs";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // CustomParameterizedType keeps the element type AuthOrgObject, which List.class alone
        // could not express.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{AuthOrgObject.class}, null);
        fieldHolders[4] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 5;
        fieldHolder.name = "avatarMediaId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[5] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 6;
        fieldHolder.name = "bizOrgInfo";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = AuthOrgObject.class;
        fieldHolders[6] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 7;
        fieldHolder.name = "city";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[7] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 8;
        fieldHolder.name = "dingTalkId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[8] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 9;
        fieldHolder.name = "dob";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // dob is the only Date slot.
        fieldHolder.type = Date.class;
        fieldHolders[9] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 10;
        fieldHolder.name = "email";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[10] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 11;
        fieldHolder.name = "extension";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[11] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 12;
        fieldHolder.name = "extensionMap";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Type arguments are given in order, key first and then value, both String. The raw class
        // is HashMap to match the declared field.
        fieldHolder.type = new CustomParameterizedType(HashMap.class, new Type[]{String.class, String.class}, null);
        fieldHolders[12] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 13;
        fieldHolder.name = "familyOrgInfos";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{SimpleOrgInfoModel.class}, null);
        fieldHolders[13] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 14;
        fieldHolder.name = "gender";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[14] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 15;
        fieldHolder.name = "industry";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[15] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 16;
        fieldHolder.name = "industryCode";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // int.class for a primitive int field. Slots 33, 40, 46, 51 and 52 use the same type.
        fieldHolder.type = int.class;
        fieldHolders[16] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 17;
        fieldHolder.name = "isActive";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // isActive is recorded as Boolean.class to match its wrapper field.
        fieldHolder.type = Boolean.class;
        fieldHolders[17] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 18;
        fieldHolder.name = "isActive2";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Slots 18 through 22 are primitive boolean.class, unlike slot 17.
        fieldHolder.type = boolean.class;
        fieldHolders[18] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 19;
        fieldHolder.name = "isDataComplete";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = boolean.class;
        fieldHolders[19] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 20;
        fieldHolder.name = "isFriend";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = boolean.class;
        fieldHolders[20] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 21;
        fieldHolder.name = "isMyLocalContact";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = boolean.class;
        fieldHolders[21] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 22;
        fieldHolder.name = "isOrgUser";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = boolean.class;
        fieldHolders[22] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 23;
        fieldHolder.name = "jobPosition";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[23] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 24;
        fieldHolder.name = "labels";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{String.class}, null);
        fieldHolders[24] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 25;
        fieldHolder.name = "latestVer";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = long.class;
        fieldHolders[25] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 26;
        fieldHolder.name = "mUserTitleConfig";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Map.class with String keys and UserTitleConfig values. The declared field type is Map,
        // unlike extensionMap's HashMap.
        fieldHolder.type = new CustomParameterizedType(Map.class, new Type[]{String.class, UserProfileObject.UserTitleConfig.class}, null);
        fieldHolders[26] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 27;
        fieldHolder.name = "mobile";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[27] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 28;
        fieldHolder.name = "nick";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[28] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 29;
        fieldHolder.name = "nickAlpha";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[29] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 30;
        fieldHolder.name = "nickPinyin";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[30] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 31;
        fieldHolder.name = "nickPinyinV2";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[31] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 32;
        fieldHolder.name = "nickV2";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[32] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 33;
        fieldHolder.name = "numberType";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[33] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 34;
        fieldHolder.name = "orgEmail";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[34] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 35;
        fieldHolder.name = "orgIdList";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // The element type is the wrapper Long.class, because list elements are objects.
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{Long.class}, null);
        fieldHolders[35] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 36;
        fieldHolder.name = "orgInfo";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = AuthOrgObject.class;
        fieldHolders[36] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 37;
        fieldHolder.name = "orgInfoStr";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[37] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 38;
        fieldHolder.name = "personStatus";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{PersonStatusObject.class}, null);
        fieldHolders[38] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 39;
        fieldHolder.name = "realName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[39] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 40;
        fieldHolder.name = "registerIdentity";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[40] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 41;
        fieldHolder.name = "registerOrgId";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = long.class;
        fieldHolders[41] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 42;
        fieldHolder.name = "registerOrgName";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[42] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 43;
        fieldHolder.name = "registerReasonCode";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[43] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 44;
        fieldHolder.name = "settings";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // A nested object slot. Its codec comes from UserProfileSettingsObject's scheme.
        fieldHolder.type = UserProfileSettingsObject.class;
        fieldHolders[44] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 45;
        fieldHolder.name = "stateCode";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[45] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 46;
        fieldHolder.name = "status";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[46] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 47;
        fieldHolder.name = "tag";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = long.class;
        fieldHolders[47] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 48;
        fieldHolder.name = "tagCodes";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(List.class, new Type[]{String.class}, null);
        fieldHolders[48] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 49;
        fieldHolder.name = "uid";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = long.class;
        fieldHolders[49] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 50;
        fieldHolder.name = "uidCipher";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[50] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 51;
        fieldHolder.name = "userType";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = int.class;
        fieldHolders[51] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 52;
        fieldHolder.name = "ver";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // ver is recorded as plain int.class. volatile does not appear in the type.
        fieldHolder.type = int.class;
        fieldHolders[52] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 53;
        fieldHolder.name = "workMobile";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[53] = fieldHolder;

        fieldHolder = new FieldHolder();
        fieldHolder.index = 54;
        fieldHolder.name = "workMobileStateCode";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = String.class;
        fieldHolders[54] = fieldHolder;

        return fieldHolders;
    }

    /**
     * Gives the object encoder one child encoder per slot, in slot order, through
     * NormalObjectEncoder.initialize. The argument must be a NormalObjectEncoder, or the cast
     * throws ClassCastException. Simple values use shared getInstance() encoders, and collections
     * wrap their element encoder with getOrCreate. Nested objects use the encoder of the scheme
     * that NormalScheme.getScheme returns for their class. Slot 13 fetches SimpleOrgInfoModel's
     * scheme with the one-argument getScheme and no builder.
     */
    @Override
    public void prepareEncoder(TypeEncoder abstractEncoder) {
        // Position n encodes slot n. For example, position 9 is DateEncoder for dob, and position
        // 26 is a MapEncoder with String keys and UserTitleConfig values. An entry added at the
        // wrong position shifts every later field onto the wrong encoder.
        TypeEncoder[] typeEncoders = new TypeEncoder[]{
                StringEncoder.getInstance(),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // This builder only constructs AuthOrgObject$$Scheme. getScheme receives it
                    // together with the class.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // Slot 6 (bizOrgInfo) encodes a single AuthOrgObject with the same scheme's
                    // encoder that slot 4 wraps in a ListEncoder.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                DateEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance()),
                ListEncoder.getOrCreate(NormalScheme.getScheme(SimpleOrgInfoModel.class).getEncoder()),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                BooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(StringEncoder.getInstance()),
                PrimitiveLongEncoder.getInstance(),
                MapEncoder.getOrCreate(StringEncoder.getInstance(), NormalScheme.getScheme(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
                    // Value builder for slot 26 (mUserTitleConfig). It constructs
                    // UserProfileObject$UserTitleConfig$$Scheme, whose own tables in turn use the
                    // ExpireDate scheme for the two date slots.
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(LongEncoder.getInstance()),
                NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // Slot 36 (orgInfo) is the third reference to the AuthOrgObject scheme in this
                    // array.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(PersonStatusObject.class, new Scheme.Builder() {
                    // Element builder for slot 38 (personStatus). Its scheme's encoder is wrapped
                    // in a ListEncoder.
                    @Override
                    public Scheme build() {
                        return new PersonStatusObject$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(UserProfileSettingsObject.class, new Scheme.Builder() {
                    // Slot 44 (settings) encodes a single UserProfileSettingsObject through its
                    // own scheme.
                    @Override
                    public Scheme build() {
                        return new UserProfileSettingsObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveLongEncoder.getInstance(),
                ListEncoder.getOrCreate(StringEncoder.getInstance()),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance()
        };
        ((NormalObjectEncoder) abstractEncoder).initialize(typeEncoders, this);
    }

    /**
     * Returns whatever SchemeUtils.serialize produces for this scheme. Only the scheme is passed
     * and no profile instance, so the bytes cannot depend on any profile's field values.
     */
    @Override
    public byte[] serialize() {
        return SchemeUtils.serialize(this);
    }

    /**
     * Mirrors prepareEncoder. It installs one decoder per slot, in the same order, through
     * OBufObjectToDecoder.setFieldDecoders, and the argument must be that class. The lazy flag is
     * forwarded to every nested scheme decoder obtained with getDecoder(lazy); the shared simple
     * decoders take no such flag. List and map decoders are built with new on each call, while the
     * encoder side uses getOrCreate.
     */
    @Override
    public void prepareDecoder(TypeDecoder abstractDecoder, boolean lazy) {
        // Each position matches the encoder array entry for the same slot. DateEncoder at 9 pairs
        // with NumberToDateDecoder, and the LongEncoder inside orgIdList pairs with
        // NumberToLongDecoder. The Boolean wrapper at 17 uses NumberToBooleanDecoder, while the
        // primitive flags at 18 to 22 use PrimitiveNumberToPrimitiveBooleanDecoder. Every String
        // slot is read with RawToStringDecoder.
        TypeDecoder[] typeDecoders = new TypeDecoder[]{
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // Element decoder for slot 4 (authOrgs), built from the same AuthOrgObject
                    // scheme as the encoder side.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // Slot 6 (bizOrgInfo) decodes a single AuthOrgObject and passes lazy through.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                NumberToDateDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance()),
                new ListToListDecoder(NormalScheme.getScheme(SimpleOrgInfoModel.class).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                NumberToBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(RawToStringDecoder.getInstance()),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                new MapToMapDecoder(RawToStringDecoder.getInstance(), NormalScheme.getScheme(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
                    // Value decoder for slot 26. The map's keys use RawToStringDecoder, and its
                    // values use the UserTitleConfig scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new UserProfileObject$UserTitleConfig$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(NumberToLongDecoder.getInstance()),
                NormalScheme.getScheme(AuthOrgObject.class, new Scheme.Builder() {
                    // Slot 36 (orgInfo) decodes a single AuthOrgObject, the same as slot 6.
                    @Override
                    public Scheme build() {
                        return new AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(NormalScheme.getScheme(PersonStatusObject.class, new Scheme.Builder() {
                    // Element decoder for slot 38 (personStatus), wrapped in a ListToListDecoder.
                    @Override
                    public Scheme build() {
                        return new PersonStatusObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(UserProfileSettingsObject.class, new Scheme.Builder() {
                    // Slot 44 (settings) decodes through UserProfileSettingsObject's scheme with
                    // the same lazy flag.
                    @Override
                    public Scheme build() {
                        return new UserProfileSettingsObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                new ListToListDecoder(RawToStringDecoder.getInstance()),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance()
        };
        ((OBufObjectToDecoder) abstractDecoder).setFieldDecoders(typeDecoders, this);
    }

    /**
     * Returns the fully qualified name from Class.getName(),
     * com.alibaba.android.dingtalk.userbase.model.UserProfileObject.
     */
    @Override
    public String getTypeName() {
        return UserProfileObject.class.getName();
    }

}
