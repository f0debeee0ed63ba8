/*
 * Describes UserProfileExtensionObject to the obuf serialization library as 72 fields, each
 * addressed by an integer index from 0 to 71. The indices follow the case-sensitive ASCII order of
 * the field names, which is why mUserTitleConfig sorts before markObject. One index ties every
 * method together: setFieldValue writes the field and getFieldValue reads it, and
 * createFieldHolders gives its name, name bytes and declared type. Position N in the arrays built
 * by prepareEncoder and prepareDecoder holds that field's encoder and decoder. Fields typed as
 * another model class borrow that class's own scheme through NormalScheme.getScheme, so nested
 * objects are written and read by their own schemes.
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

/**
 * The class overrides NormalScheme's hooks, which the serialization library calls; model code does
 * not call them directly. The unchecked suppression covers the generic cast in setFieldValue at
 * index 34, to Map<String, UserTitleConfig>, which cannot be checked at run time. It also covers
 * the raw List and HashMap values assigned to generically typed fields.
 */
@SuppressWarnings("unchecked")
public class UserProfileExtensionObject$$Scheme extends NormalScheme {
    /**
     * Builds an empty target through the public no-argument constructor, which leaves every field
     * at its Java default of null, 0 or false, so setFieldValue can then fill it one index at a
     * time.
     */
    @Override
    public Object createInstance(){
        return new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
    }

    /**
     * Writes value into the field numbered index on instance. instance must be a
     * UserProfileExtensionObject, and value must already have the Java type its case casts to, or
     * the cast throws ClassCastException. The decoder at the same position in prepareDecoder is
     * what produces that value. Primitive values reach here boxed because the parameter is Object,
     * and they are unboxed on assignment when the field is primitive.
     */
    @Override
    public void setFieldValue(Object instance, int index ,Object value){
        // Each case casts instance on its own with no shared local, but its number must stay in
        // step with the holder slot in createFieldHolders and the positions in both coder arrays;
        // a mismatch writes a value into the wrong field or fails the cast.
        switch (index){
            // Index 0, accountEmail, is first in ASCII order; its holder type is String and its
            // decoder is RawToStringDecoder.
            case 0:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).accountEmail = (java.lang.String)value;
                break;
            // Index 1 takes an AccountObject produced by the AccountObject scheme's decoder, which
            // sits at position 1 of prepareDecoder.
            case 1:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).accountModel = (com.alibaba.android.dingtalk.userbase.model.AccountObject)value;
                break;
            // The holder for index 2 declares primitive long, yet the cast here is to Long,
            // because the primitive-long decoder's result arrives through an Object parameter and
            // is therefore boxed.
            case 2:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).activeTime = (java.lang.Long)value;
                break;
            case 3:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).alias = (java.lang.String)value;
                break;
            case 4:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).aliasPinyin = (java.lang.String)value;
                break;
            case 5:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).alipayCertifyInfoObject = (com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject)value;
                break;
            // Index 6 receives a raw List whose elements are AuthOrgObject instances built by a
            // ListToListDecoder wrapping the AuthOrgObject scheme. This matches the
            // List<AuthOrgObject> type in its holder.
            case 6:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).authOrgs = (java.util.List)value;
                break;
            case 7:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).avatarMediaId = (java.lang.String)value;
                break;
            // Index 8 and index 48 each hold a single AuthOrgObject and both use the AuthOrgObject
            // scheme, so any change to that scheme affects bizOrgInfo and orgInfo alike.
            case 8:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).bizOrgInfo = (com.alibaba.android.dingtalk.userbase.model.AuthOrgObject)value;
                break;
            // Index 9 takes a CardUserObject decoded by the CardUserObject scheme.
            case 9:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).card = (com.alibaba.android.dingtalk.userbase.model.CardUserObject)value;
                break;
            case 10:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).city = (java.lang.String)value;
                break;
            // Index 11's raw List holds CrmContactObject elements produced by a ListToListDecoder
            // over the CrmContactObject scheme.
            case 11:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).crmContacts = (java.util.List)value;
                break;
            case 12:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dingTalkId = (java.lang.String)value;
                break;
            // Index 13 expects a java.util.Date. Its coders, DateEncoder and NumberToDateDecoder,
            // come from the long-number packages, unlike every other object-valued field here.
            case 13:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dob = (java.util.Date)value;
                break;
            case 14:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dynamicUI = (java.lang.String)value;
                break;
            case 15:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).email = (java.lang.String)value;
                break;
            case 16:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).extension = (java.lang.String)value;
                break;
            // Index 17 casts to the concrete HashMap, not to Map, so the map decoder at position
            // 17 must hand back a HashMap. Any other Map implementation fails this cast.
            case 17:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).extensionMap = (java.util.HashMap)value;
                break;
            // Index 18 holds SimpleOrgInfoModel elements from the idl package. It is the only
            // nested type whose scheme is looked up with the one-argument getScheme and no
            // builder.
            case 18:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).familyOrgInfos = (java.util.List)value;
                break;
            // Index 19 takes a FriendRequestObject decoded by its own scheme.
            case 19:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).friendRequestObject = (com.alibaba.android.dingtalk.userbase.model.FriendRequestObject)value;
                break;
            case 20:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).gender = (java.lang.String)value;
                break;
            case 21:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).industry = (java.lang.String)value;
                break;
            case 22:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).industryCode = (java.lang.Integer)value;
                break;
            // Index 23, isActive, is the one boolean field whose holder is the wrapper Boolean and
            // whose decoder is NumberToBooleanDecoder. A null value passes this cast unchanged.
            // Indices 24 to 28 instead use primitive boolean holders and the primitive boolean
            // decoder.
            case 23:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isActive = (java.lang.Boolean)value;
                break;
            // Indices 24 to 28 are five consecutive primitive boolean holders; any value that is
            // not a Boolean fails the cast.
            case 24:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isActive2 = (java.lang.Boolean)value;
                break;
            case 25:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isDataComplete = (java.lang.Boolean)value;
                break;
            case 26:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isFriend = (java.lang.Boolean)value;
                break;
            case 27:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isMyLocalContact = (java.lang.Boolean)value;
                break;
            case 28:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isOrgUser = (java.lang.Boolean)value;
                break;
            case 29:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).jobPosition = (java.lang.String)value;
                break;
            // Index 30 and index 63 are both lists of String, with each element decoded by
            // RawToStringDecoder.
            case 30:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).labels = (java.util.List)value;
                break;
            // Index 31 has a long holder and is decoded as its own field. fromIDLModel in the
            // model class sets latestVer equal to ver, but here the two travel independently of
            // index 69.
            case 31:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).latestVer = (java.lang.Long)value;
                break;
            // Indices 32 and 33 target primitive boolean fields declared in
            // UserProfileExtensionObject, so a null value would throw NullPointerException on
            // unboxing instead of leaving the field false.
            case 32:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mAllowChangeDingTalkId = (java.lang.Boolean)value;
                break;
            case 33:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mIsEmailBind = (java.lang.Boolean)value;
                break;
            // Index 34 is the only map whose value type is a model object. Its keys are strings
            // and its values are UserTitleConfig, a class nested in UserProfileObject, decoded by
            // that class's scheme.
            case 34:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mUserTitleConfig = (java.util.Map<java.lang.String, com.alibaba.android.dingtalk.userbase.model.UserProfileObject.UserTitleConfig>)value;
                break;
            // Indices 35, 36 and 37 each take one nested object decoded by its own scheme, in the
            // order MarkObject, MixCrmCustomerObject, MixFollowObject.
            case 35:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).markObject = (com.alibaba.android.dingtalk.userbase.model.MarkObject)value;
                break;
            case 36:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mixCrmCustomerObject = (com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject)value;
                break;
            case 37:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mixFollowObject = (com.alibaba.android.dingtalk.userbase.model.MixFollowObject)value;
                break;
            // Indices 38 to 43 are six consecutive String fields (mobile through nickV2), all
            // paired with StringEncoder and RawToStringDecoder.
            case 38:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mobile = (java.lang.String)value;
                break;
            case 39:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nick = (java.lang.String)value;
                break;
            case 40:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickAlpha = (java.lang.String)value;
                break;
            case 41:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickPinyin = (java.lang.String)value;
                break;
            case 42:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickPinyinV2 = (java.lang.String)value;
                break;
            case 43:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickV2 = (java.lang.String)value;
                break;
            // Index 44 has an int holder and the primitive integer decoder; the cast is to Integer
            // because the value comes in boxed.
            case 44:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).numberType = (java.lang.Integer)value;
                break;
            case 45:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgEmail = (java.lang.String)value;
                break;
            // Index 46 holds OrgEmployeeExtensionObject elements, each decoded by that class's
            // scheme inside a ListToListDecoder.
            case 46:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgEmployees = (java.util.List)value;
                break;
            // Index 47 is a list of boxed Long values decoded by NumberToLongDecoder, not by the
            // primitive-long decoder used for scalar long fields such as uid.
            case 47:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgIdList = (java.util.List)value;
                break;
            case 48:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgInfo = (com.alibaba.android.dingtalk.userbase.model.AuthOrgObject)value;
                break;
            case 49:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgInfoStr = (java.lang.String)value;
                break;
            // Index 50 writes partial, a primitive boolean declared in UserProfileExtensionObject,
            // so, as with indices 32 and 33, a null value cannot be unboxed into it.
            case 50:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).partial = (java.lang.Boolean)value;
                break;
            case 51:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).personStatus = (java.util.List)value;
                break;
            case 52:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).realName = (java.lang.String)value;
                break;
            // Indices 53 and 54 are an int and a long in their holders, and both are cast here to
            // the boxed type.
            case 53:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerIdentity = (java.lang.Integer)value;
                break;
            case 54:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerOrgId = (java.lang.Long)value;
                break;
            case 55:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerOrgName = (java.lang.String)value;
                break;
            case 56:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerReasonCode = (java.lang.String)value;
                break;
            // Indices 57, 58 and 59 are nested objects (OrgRelationObject,
            // UserProfileSettingsObject, SpecialOrgUserObject), each decoded by its own scheme.
            case 57:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).relationObject = (com.alibaba.android.dingtalk.userbase.model.OrgRelationObject)value;
                break;
            case 58:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).settings = (com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject)value;
                break;
            case 59:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).specialOrgUserObject = (com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject)value;
                break;
            case 60:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).stateCode = (java.lang.String)value;
                break;
            case 61:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).status = (java.lang.Integer)value;
                break;
            // Index 62, tag, has a long holder and the primitive long decoder, like uid at index
            // 64.
            case 62:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).tag = (java.lang.Long)value;
                break;
            case 63:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).tagCodes = (java.util.List)value;
                break;
            case 64:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).uid = (java.lang.Long)value;
                break;
            case 65:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).uidCipher = (java.lang.String)value;
                break;
            case 66:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userOverageObject = (com.alibaba.android.dingtalk.userbase.model.UserOverageObject)value;
                break;
            case 67:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userPermissionObject = (com.alibaba.android.dingtalk.userbase.model.UserPermissionObject)value;
                break;
            // Indices 68 and 69 have int holders and are both decoded by the primitive integer
            // decoder.
            case 68:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userType = (java.lang.Integer)value;
                break;
            case 69:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).ver = (java.lang.Integer)value;
                break;
            // Indices 70 and 71 are the last two names in ASCII order and the last two entries in
            // every array in this class.
            case 70:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).workMobile = (java.lang.String)value;
                break;
            case 71:
                ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).workMobileStateCode = (java.lang.String)value;
                break;
            // Any index outside 0 to 71 is ignored without error, so the value is dropped and the
            // instance keeps whatever it held before.
            default:
                break;
        }
    }

    /**
     * Reads the field numbered index from instance and returns it as an Object, so primitive
     * fields come back boxed; for example, uid at index 64 returns a Long. It mirrors
     * setFieldValue case for case, and the encoder at position N in prepareEncoder is the one that
     * must accept what index N returns.
     */
    @Override
    public Object getFieldValue(Object instance, int index){
        switch (index){
            case 0:
                 // Returns the String that StringEncoder at position 0 of the encoder array
                 // writes.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).accountEmail;
            case 1:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).accountModel;
            case 2:
                 // activeTime has a primitive long holder, so the value returned is a boxed Long,
                 // and PrimitiveLongEncoder at position 2 receives it.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).activeTime;
            case 3:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).alias;
            case 4:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).aliasPinyin;
            case 5:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).alipayCertifyInfoObject;
            case 6:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).authOrgs;
            case 7:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).avatarMediaId;
            case 8:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).bizOrgInfo;
            case 9:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).card;
            case 10:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).city;
            case 11:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).crmContacts;
            case 12:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dingTalkId;
            case 13:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dob;
            case 14:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).dynamicUI;
            case 15:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).email;
            case 16:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).extension;
            case 17:
                 // The map is returned by reference, not copied, so the encoder reads the live
                 // contents of the instance's map.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).extensionMap;
            case 18:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).familyOrgInfos;
            case 19:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).friendRequestObject;
            case 20:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).gender;
            case 21:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).industry;
            case 22:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).industryCode;
            case 23:
                 // isActive's holder type is the wrapper Boolean, and position 23 of
                 // prepareEncoder uses BooleanEncoder rather than the primitive encoder used for
                 // indices 24 to 28.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isActive;
            case 24:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isActive2;
            case 25:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isDataComplete;
            case 26:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isFriend;
            case 27:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isMyLocalContact;
            case 28:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).isOrgUser;
            case 29:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).jobPosition;
            case 30:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).labels;
            case 31:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).latestVer;
            case 32:
                 // mAllowChangeDingTalkId is a primitive boolean, so autoboxing makes this return
                 // Boolean.TRUE or Boolean.FALSE and never null; the same holds for index 33 and
                 // for partial at index 50.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mAllowChangeDingTalkId;
            case 33:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mIsEmailBind;
            case 34:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mUserTitleConfig;
            case 35:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).markObject;
            case 36:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mixCrmCustomerObject;
            case 37:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mixFollowObject;
            case 38:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).mobile;
            case 39:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nick;
            case 40:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickAlpha;
            case 41:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickPinyin;
            case 42:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickPinyinV2;
            case 43:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).nickV2;
            case 44:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).numberType;
            case 45:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgEmail;
            case 46:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgEmployees;
            case 47:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgIdList;
            case 48:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgInfo;
            case 49:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).orgInfoStr;
            case 50:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).partial;
            case 51:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).personStatus;
            case 52:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).realName;
            case 53:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerIdentity;
            case 54:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerOrgId;
            case 55:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerOrgName;
            case 56:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).registerReasonCode;
            case 57:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).relationObject;
            case 58:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).settings;
            case 59:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).specialOrgUserObject;
            case 60:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).stateCode;
            case 61:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).status;
            case 62:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).tag;
            case 63:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).tagCodes;
            case 64:
                 // uid comes back as a Long through boxing and is written by PrimitiveLongEncoder
                 // at position 64.
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).uid;
            case 65:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).uidCipher;
            case 66:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userOverageObject;
            case 67:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userPermissionObject;
            case 68:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).userType;
            case 69:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).ver;
            case 70:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).workMobile;
            case 71:
                 return ((com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject)instance).workMobileStateCode;
            // An unknown index returns null, the same result as a known field that holds null, so
            // a caller cannot tell the two apart from the return value.
            default:
                 return null;
        }
    }

    /**
     * Builds one FieldHolder per field in the array slot equal to its index, each giving the field
     * name, that name's bytes and its declared Java type. Object types stay as plain Class
     * objects. Generic collections are spelled out with CustomParameterizedType, so their element
     * and key types are carried explicitly rather than lost to erasure. The array length of 72
     * must match the number of cases in setFieldValue and the length of both coder arrays.
     */
    @Override
    public FieldHolder[] createFieldHolders(){
        FieldHolder[] fieldHolders;
        // There are 72 slots, one for each index from 0 to 71, and every slot is assigned below,
        // so none is left null.
        fieldHolders= new FieldHolder[72];
        FieldHolder fieldHolder0 = new FieldHolder();
        // Each holder's index equals its array slot, 0 here, and is the number the switch
        // statements in setFieldValue and getFieldValue dispatch on.
        fieldHolder0.index=0;
        fieldHolder0.name="accountEmail";
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android. All
        // names here are ASCII, so each character becomes one byte, and accountEmail gives a
        // 12-byte array.
        fieldHolder0.nameBytes = fieldHolder0.name.getBytes();
        // The declared type String matches the cast in setFieldValue case 0 and the StringEncoder
        // at position 0.
        fieldHolder0.type=java.lang.String.class;
        fieldHolders[0]=fieldHolder0;
        FieldHolder fieldHolder1 = new FieldHolder();
        fieldHolder1.index=1;
        fieldHolder1.name="accountModel";
        fieldHolder1.nameBytes = fieldHolder1.name.getBytes();
        fieldHolder1.type=com.alibaba.android.dingtalk.userbase.model.AccountObject.class;
        fieldHolders[1]=fieldHolder1;
        FieldHolder fieldHolder2 = new FieldHolder();
        fieldHolder2.index=2;
        fieldHolder2.name="activeTime";
        fieldHolder2.nameBytes = fieldHolder2.name.getBytes();
        // Primitive long is the holder type, while the value passed through setFieldValue and
        // getFieldValue is the boxed Long.
        fieldHolder2.type=long.class;
        fieldHolders[2]=fieldHolder2;
        FieldHolder fieldHolder3 = new FieldHolder();
        fieldHolder3.index=3;
        fieldHolder3.name="alias";
        fieldHolder3.nameBytes = fieldHolder3.name.getBytes();
        fieldHolder3.type=java.lang.String.class;
        fieldHolders[3]=fieldHolder3;
        FieldHolder fieldHolder4 = new FieldHolder();
        fieldHolder4.index=4;
        fieldHolder4.name="aliasPinyin";
        fieldHolder4.nameBytes = fieldHolder4.name.getBytes();
        fieldHolder4.type=java.lang.String.class;
        fieldHolders[4]=fieldHolder4;
        FieldHolder fieldHolder5 = new FieldHolder();
        fieldHolder5.index=5;
        fieldHolder5.name="alipayCertifyInfoObject";
        fieldHolder5.nameBytes = fieldHolder5.name.getBytes();
        fieldHolder5.type=com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject.class;
        fieldHolders[5]=fieldHolder5;
        FieldHolder fieldHolder6 = new FieldHolder();
        fieldHolder6.index=6;
        fieldHolder6.name="authOrgs";
        fieldHolder6.nameBytes = fieldHolder6.name.getBytes();
        // Describes List with the single type argument AuthOrgObject; every parameterized holder
        // in this method passes null as the third argument.
        fieldHolder6.type=new CustomParameterizedType(java.util.List.class, new Type[]{com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class}, null);
        fieldHolders[6]=fieldHolder6;
        FieldHolder fieldHolder7 = new FieldHolder();
        fieldHolder7.index=7;
        fieldHolder7.name="avatarMediaId";
        fieldHolder7.nameBytes = fieldHolder7.name.getBytes();
        fieldHolder7.type=java.lang.String.class;
        fieldHolders[7]=fieldHolder7;
        FieldHolder fieldHolder8 = new FieldHolder();
        fieldHolder8.index=8;
        fieldHolder8.name="bizOrgInfo";
        fieldHolder8.nameBytes = fieldHolder8.name.getBytes();
        // bizOrgInfo, like orgInfo at index 48, is declared as a single AuthOrgObject, unlike
        // authOrgs at index 6, which is a list of them.
        fieldHolder8.type=com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class;
        fieldHolders[8]=fieldHolder8;
        FieldHolder fieldHolder9 = new FieldHolder();
        fieldHolder9.index=9;
        fieldHolder9.name="card";
        fieldHolder9.nameBytes = fieldHolder9.name.getBytes();
        fieldHolder9.type=com.alibaba.android.dingtalk.userbase.model.CardUserObject.class;
        fieldHolders[9]=fieldHolder9;
        FieldHolder fieldHolder10 = new FieldHolder();
        fieldHolder10.index=10;
        fieldHolder10.name="city";
        fieldHolder10.nameBytes = fieldHolder10.name.getBytes();
        fieldHolder10.type=java.lang.String.class;
        fieldHolders[10]=fieldHolder10;
        FieldHolder fieldHolder11 = new FieldHolder();
        fieldHolder11.index=11;
        fieldHolder11.name="crmContacts";
        fieldHolder11.nameBytes = fieldHolder11.name.getBytes();
        fieldHolder11.type=new CustomParameterizedType(java.util.List.class, new Type[]{com.alibaba.android.dingtalk.userbase.model.CrmContactObject.class}, null);
        fieldHolders[11]=fieldHolder11;
        FieldHolder fieldHolder12 = new FieldHolder();
        fieldHolder12.index=12;
        fieldHolder12.name="dingTalkId";
        fieldHolder12.nameBytes = fieldHolder12.name.getBytes();
        fieldHolder12.type=java.lang.String.class;
        fieldHolders[12]=fieldHolder12;
        FieldHolder fieldHolder13 = new FieldHolder();
        fieldHolder13.index=13;
        fieldHolder13.name="dob";
        fieldHolder13.nameBytes = fieldHolder13.name.getBytes();
        // dob is the only holder typed as java.util.Date.
        fieldHolder13.type=java.util.Date.class;
        fieldHolders[13]=fieldHolder13;
        FieldHolder fieldHolder14 = new FieldHolder();
        fieldHolder14.index=14;
        fieldHolder14.name="dynamicUI";
        fieldHolder14.nameBytes = fieldHolder14.name.getBytes();
        fieldHolder14.type=java.lang.String.class;
        fieldHolders[14]=fieldHolder14;
        FieldHolder fieldHolder15 = new FieldHolder();
        fieldHolder15.index=15;
        fieldHolder15.name="email";
        fieldHolder15.nameBytes = fieldHolder15.name.getBytes();
        fieldHolder15.type=java.lang.String.class;
        fieldHolders[15]=fieldHolder15;
        FieldHolder fieldHolder16 = new FieldHolder();
        fieldHolder16.index=16;
        fieldHolder16.name="extension";
        fieldHolder16.nameBytes = fieldHolder16.name.getBytes();
        fieldHolder16.type=java.lang.String.class;
        fieldHolders[16]=fieldHolder16;
        FieldHolder fieldHolder17 = new FieldHolder();
        fieldHolder17.index=17;
        fieldHolder17.name="extensionMap";
        fieldHolder17.nameBytes = fieldHolder17.name.getBytes();
        // extensionMap is declared as the concrete HashMap with String keys and values, matching
        // the HashMap cast in setFieldValue case 17; the type array lists the key type first, then
        // the value type.
        fieldHolder17.type=new CustomParameterizedType(java.util.HashMap.class, new Type[]{java.lang.String.class,java.lang.String.class}, null);
        fieldHolders[17]=fieldHolder17;
        FieldHolder fieldHolder18 = new FieldHolder();
        fieldHolder18.index=18;
        fieldHolder18.name="familyOrgInfos";
        fieldHolder18.nameBytes = fieldHolder18.name.getBytes();
        // This element type comes from the idl package rather than the model package that every
        // other nested type here uses.
        fieldHolder18.type=new CustomParameterizedType(java.util.List.class, new Type[]{com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel.class}, null);
        fieldHolders[18]=fieldHolder18;
        FieldHolder fieldHolder19 = new FieldHolder();
        fieldHolder19.index=19;
        fieldHolder19.name="friendRequestObject";
        fieldHolder19.nameBytes = fieldHolder19.name.getBytes();
        fieldHolder19.type=com.alibaba.android.dingtalk.userbase.model.FriendRequestObject.class;
        fieldHolders[19]=fieldHolder19;
        FieldHolder fieldHolder20 = new FieldHolder();
        fieldHolder20.index=20;
        fieldHolder20.name="gender";
        fieldHolder20.nameBytes = fieldHolder20.name.getBytes();
        fieldHolder20.type=java.lang.String.class;
        fieldHolders[20]=fieldHolder20;
        FieldHolder fieldHolder21 = new FieldHolder();
        fieldHolder21.index=21;
        fieldHolder21.name="industry";
        fieldHolder21.nameBytes = fieldHolder21.name.getBytes();
        fieldHolder21.type=java.lang.String.class;
        fieldHolders[21]=fieldHolder21;
        FieldHolder fieldHolder22 = new FieldHolder();
        fieldHolder22.index=22;
        fieldHolder22.name="industryCode";
        fieldHolder22.nameBytes = fieldHolder22.name.getBytes();
        // industryCode is declared as primitive int, paired with PrimitiveIntegerEncoder and the
        // primitive integer decoder at position 22.
        fieldHolder22.type=int.class;
        fieldHolders[22]=fieldHolder22;
        FieldHolder fieldHolder23 = new FieldHolder();
        fieldHolder23.index=23;
        fieldHolder23.name="isActive";
        fieldHolder23.nameBytes = fieldHolder23.name.getBytes();
        // isActive is the only boolean field declared with the wrapper Boolean; the next five
        // holders use primitive boolean.
        fieldHolder23.type=java.lang.Boolean.class;
        fieldHolders[23]=fieldHolder23;
        FieldHolder fieldHolder24 = new FieldHolder();
        fieldHolder24.index=24;
        fieldHolder24.name="isActive2";
        fieldHolder24.nameBytes = fieldHolder24.name.getBytes();
        fieldHolder24.type=boolean.class;
        fieldHolders[24]=fieldHolder24;
        FieldHolder fieldHolder25 = new FieldHolder();
        fieldHolder25.index=25;
        fieldHolder25.name="isDataComplete";
        fieldHolder25.nameBytes = fieldHolder25.name.getBytes();
        fieldHolder25.type=boolean.class;
        fieldHolders[25]=fieldHolder25;
        FieldHolder fieldHolder26 = new FieldHolder();
        fieldHolder26.index=26;
        fieldHolder26.name="isFriend";
        fieldHolder26.nameBytes = fieldHolder26.name.getBytes();
        fieldHolder26.type=boolean.class;
        fieldHolders[26]=fieldHolder26;
        FieldHolder fieldHolder27 = new FieldHolder();
        fieldHolder27.index=27;
        fieldHolder27.name="isMyLocalContact";
        fieldHolder27.nameBytes = fieldHolder27.name.getBytes();
        fieldHolder27.type=boolean.class;
        fieldHolders[27]=fieldHolder27;
        FieldHolder fieldHolder28 = new FieldHolder();
        fieldHolder28.index=28;
        fieldHolder28.name="isOrgUser";
        fieldHolder28.nameBytes = fieldHolder28.name.getBytes();
        fieldHolder28.type=boolean.class;
        fieldHolders[28]=fieldHolder28;
        FieldHolder fieldHolder29 = new FieldHolder();
        fieldHolder29.index=29;
        fieldHolder29.name="jobPosition";
        fieldHolder29.nameBytes = fieldHolder29.name.getBytes();
        fieldHolder29.type=java.lang.String.class;
        fieldHolders[29]=fieldHolder29;
        FieldHolder fieldHolder30 = new FieldHolder();
        fieldHolder30.index=30;
        fieldHolder30.name="labels";
        fieldHolder30.nameBytes = fieldHolder30.name.getBytes();
        // labels is List<String>, and tagCodes at index 63 has the same shape.
        fieldHolder30.type=new CustomParameterizedType(java.util.List.class, new Type[]{java.lang.String.class}, null);
        fieldHolders[30]=fieldHolder30;
        FieldHolder fieldHolder31 = new FieldHolder();
        fieldHolder31.index=31;
        fieldHolder31.name="latestVer";
        fieldHolder31.nameBytes = fieldHolder31.name.getBytes();
        // latestVer is declared as primitive long, although ver at index 69 is declared as int.
        fieldHolder31.type=long.class;
        fieldHolders[31]=fieldHolder31;
        FieldHolder fieldHolder32 = new FieldHolder();
        fieldHolder32.index=32;
        fieldHolder32.name="mAllowChangeDingTalkId";
        fieldHolder32.nameBytes = fieldHolder32.name.getBytes();
        fieldHolder32.type=boolean.class;
        fieldHolders[32]=fieldHolder32;
        FieldHolder fieldHolder33 = new FieldHolder();
        fieldHolder33.index=33;
        fieldHolder33.name="mIsEmailBind";
        fieldHolder33.nameBytes = fieldHolder33.name.getBytes();
        fieldHolder33.type=boolean.class;
        fieldHolders[33]=fieldHolder33;
        FieldHolder fieldHolder34 = new FieldHolder();
        fieldHolder34.index=34;
        fieldHolder34.name="mUserTitleConfig";
        fieldHolder34.nameBytes = fieldHolder34.name.getBytes();
        // mUserTitleConfig uses the interface Map as its raw type, whereas extensionMap uses
        // HashMap; its value type is UserTitleConfig, a class nested in UserProfileObject.
        fieldHolder34.type=new CustomParameterizedType(java.util.Map.class, new Type[]{java.lang.String.class,com.alibaba.android.dingtalk.userbase.model.UserProfileObject.UserTitleConfig.class}, null);
        fieldHolders[34]=fieldHolder34;
        FieldHolder fieldHolder35 = new FieldHolder();
        fieldHolder35.index=35;
        fieldHolder35.name="markObject";
        fieldHolder35.nameBytes = fieldHolder35.name.getBytes();
        fieldHolder35.type=com.alibaba.android.dingtalk.userbase.model.MarkObject.class;
        fieldHolders[35]=fieldHolder35;
        FieldHolder fieldHolder36 = new FieldHolder();
        fieldHolder36.index=36;
        fieldHolder36.name="mixCrmCustomerObject";
        fieldHolder36.nameBytes = fieldHolder36.name.getBytes();
        fieldHolder36.type=com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject.class;
        fieldHolders[36]=fieldHolder36;
        FieldHolder fieldHolder37 = new FieldHolder();
        fieldHolder37.index=37;
        fieldHolder37.name="mixFollowObject";
        fieldHolder37.nameBytes = fieldHolder37.name.getBytes();
        fieldHolder37.type=com.alibaba.android.dingtalk.userbase.model.MixFollowObject.class;
        fieldHolders[37]=fieldHolder37;
        FieldHolder fieldHolder38 = new FieldHolder();
        fieldHolder38.index=38;
        fieldHolder38.name="mobile";
        fieldHolder38.nameBytes = fieldHolder38.name.getBytes();
        fieldHolder38.type=java.lang.String.class;
        fieldHolders[38]=fieldHolder38;
        FieldHolder fieldHolder39 = new FieldHolder();
        fieldHolder39.index=39;
        fieldHolder39.name="nick";
        fieldHolder39.nameBytes = fieldHolder39.name.getBytes();
        fieldHolder39.type=java.lang.String.class;
        fieldHolders[39]=fieldHolder39;
        FieldHolder fieldHolder40 = new FieldHolder();
        fieldHolder40.index=40;
        fieldHolder40.name="nickAlpha";
        fieldHolder40.nameBytes = fieldHolder40.name.getBytes();
        fieldHolder40.type=java.lang.String.class;
        fieldHolders[40]=fieldHolder40;
        FieldHolder fieldHolder41 = new FieldHolder();
        fieldHolder41.index=41;
        fieldHolder41.name="nickPinyin";
        fieldHolder41.nameBytes = fieldHolder41.name.getBytes();
        fieldHolder41.type=java.lang.String.class;
        fieldHolders[41]=fieldHolder41;
        FieldHolder fieldHolder42 = new FieldHolder();
        fieldHolder42.index=42;
        fieldHolder42.name="nickPinyinV2";
        fieldHolder42.nameBytes = fieldHolder42.name.getBytes();
        fieldHolder42.type=java.lang.String.class;
        fieldHolders[42]=fieldHolder42;
        FieldHolder fieldHolder43 = new FieldHolder();
        fieldHolder43.index=43;
        fieldHolder43.name="nickV2";
        fieldHolder43.nameBytes = fieldHolder43.name.getBytes();
        fieldHolder43.type=java.lang.String.class;
        fieldHolders[43]=fieldHolder43;
        FieldHolder fieldHolder44 = new FieldHolder();
        fieldHolder44.index=44;
        fieldHolder44.name="numberType";
        fieldHolder44.nameBytes = fieldHolder44.name.getBytes();
        fieldHolder44.type=int.class;
        fieldHolders[44]=fieldHolder44;
        FieldHolder fieldHolder45 = new FieldHolder();
        fieldHolder45.index=45;
        fieldHolder45.name="orgEmail";
        fieldHolder45.nameBytes = fieldHolder45.name.getBytes();
        fieldHolder45.type=java.lang.String.class;
        fieldHolders[45]=fieldHolder45;
        FieldHolder fieldHolder46 = new FieldHolder();
        fieldHolder46.index=46;
        fieldHolder46.name="orgEmployees";
        fieldHolder46.nameBytes = fieldHolder46.name.getBytes();
        fieldHolder46.type=new CustomParameterizedType(java.util.List.class, new Type[]{com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject.class}, null);
        fieldHolders[46]=fieldHolder46;
        FieldHolder fieldHolder47 = new FieldHolder();
        fieldHolder47.index=47;
        fieldHolder47.name="orgIdList";
        fieldHolder47.nameBytes = fieldHolder47.name.getBytes();
        // orgIdList is List<Long> with the boxed Long element type, because a type argument cannot
        // be primitive.
        fieldHolder47.type=new CustomParameterizedType(java.util.List.class, new Type[]{java.lang.Long.class}, null);
        fieldHolders[47]=fieldHolder47;
        FieldHolder fieldHolder48 = new FieldHolder();
        fieldHolder48.index=48;
        fieldHolder48.name="orgInfo";
        fieldHolder48.nameBytes = fieldHolder48.name.getBytes();
        fieldHolder48.type=com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class;
        fieldHolders[48]=fieldHolder48;
        FieldHolder fieldHolder49 = new FieldHolder();
        fieldHolder49.index=49;
        fieldHolder49.name="orgInfoStr";
        fieldHolder49.nameBytes = fieldHolder49.name.getBytes();
        fieldHolder49.type=java.lang.String.class;
        fieldHolders[49]=fieldHolder49;
        FieldHolder fieldHolder50 = new FieldHolder();
        fieldHolder50.index=50;
        fieldHolder50.name="partial";
        fieldHolder50.nameBytes = fieldHolder50.name.getBytes();
        // partial is declared as primitive boolean, matching its declaration in
        // UserProfileExtensionObject.
        fieldHolder50.type=boolean.class;
        fieldHolders[50]=fieldHolder50;
        FieldHolder fieldHolder51 = new FieldHolder();
        fieldHolder51.index=51;
        fieldHolder51.name="personStatus";
        fieldHolder51.nameBytes = fieldHolder51.name.getBytes();
        fieldHolder51.type=new CustomParameterizedType(java.util.List.class, new Type[]{com.alibaba.android.dingtalk.userbase.model.PersonStatusObject.class}, null);
        fieldHolders[51]=fieldHolder51;
        FieldHolder fieldHolder52 = new FieldHolder();
        fieldHolder52.index=52;
        fieldHolder52.name="realName";
        fieldHolder52.nameBytes = fieldHolder52.name.getBytes();
        fieldHolder52.type=java.lang.String.class;
        fieldHolders[52]=fieldHolder52;
        FieldHolder fieldHolder53 = new FieldHolder();
        fieldHolder53.index=53;
        fieldHolder53.name="registerIdentity";
        fieldHolder53.nameBytes = fieldHolder53.name.getBytes();
        fieldHolder53.type=int.class;
        fieldHolders[53]=fieldHolder53;
        FieldHolder fieldHolder54 = new FieldHolder();
        fieldHolder54.index=54;
        fieldHolder54.name="registerOrgId";
        fieldHolder54.nameBytes = fieldHolder54.name.getBytes();
        fieldHolder54.type=long.class;
        fieldHolders[54]=fieldHolder54;
        FieldHolder fieldHolder55 = new FieldHolder();
        fieldHolder55.index=55;
        fieldHolder55.name="registerOrgName";
        fieldHolder55.nameBytes = fieldHolder55.name.getBytes();
        fieldHolder55.type=java.lang.String.class;
        fieldHolders[55]=fieldHolder55;
        FieldHolder fieldHolder56 = new FieldHolder();
        fieldHolder56.index=56;
        fieldHolder56.name="registerReasonCode";
        fieldHolder56.nameBytes = fieldHolder56.name.getBytes();
        fieldHolder56.type=java.lang.String.class;
        fieldHolders[56]=fieldHolder56;
        FieldHolder fieldHolder57 = new FieldHolder();
        fieldHolder57.index=57;
        fieldHolder57.name="relationObject";
        fieldHolder57.nameBytes = fieldHolder57.name.getBytes();
        fieldHolder57.type=com.alibaba.android.dingtalk.userbase.model.OrgRelationObject.class;
        fieldHolders[57]=fieldHolder57;
        FieldHolder fieldHolder58 = new FieldHolder();
        fieldHolder58.index=58;
        fieldHolder58.name="settings";
        fieldHolder58.nameBytes = fieldHolder58.name.getBytes();
        fieldHolder58.type=com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject.class;
        fieldHolders[58]=fieldHolder58;
        FieldHolder fieldHolder59 = new FieldHolder();
        fieldHolder59.index=59;
        fieldHolder59.name="specialOrgUserObject";
        fieldHolder59.nameBytes = fieldHolder59.name.getBytes();
        fieldHolder59.type=com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject.class;
        fieldHolders[59]=fieldHolder59;
        FieldHolder fieldHolder60 = new FieldHolder();
        fieldHolder60.index=60;
        fieldHolder60.name="stateCode";
        fieldHolder60.nameBytes = fieldHolder60.name.getBytes();
        fieldHolder60.type=java.lang.String.class;
        fieldHolders[60]=fieldHolder60;
        FieldHolder fieldHolder61 = new FieldHolder();
        fieldHolder61.index=61;
        fieldHolder61.name="status";
        fieldHolder61.nameBytes = fieldHolder61.name.getBytes();
        fieldHolder61.type=int.class;
        fieldHolders[61]=fieldHolder61;
        FieldHolder fieldHolder62 = new FieldHolder();
        fieldHolder62.index=62;
        fieldHolder62.name="tag";
        fieldHolder62.nameBytes = fieldHolder62.name.getBytes();
        fieldHolder62.type=long.class;
        fieldHolders[62]=fieldHolder62;
        FieldHolder fieldHolder63 = new FieldHolder();
        fieldHolder63.index=63;
        fieldHolder63.name="tagCodes";
        fieldHolder63.nameBytes = fieldHolder63.name.getBytes();
        fieldHolder63.type=new CustomParameterizedType(java.util.List.class, new Type[]{java.lang.String.class}, null);
        fieldHolders[63]=fieldHolder63;
        FieldHolder fieldHolder64 = new FieldHolder();
        fieldHolder64.index=64;
        fieldHolder64.name="uid";
        fieldHolder64.nameBytes = fieldHolder64.name.getBytes();
        // uid is declared as primitive long, so getFieldValue returns it boxed.
        fieldHolder64.type=long.class;
        fieldHolders[64]=fieldHolder64;
        FieldHolder fieldHolder65 = new FieldHolder();
        fieldHolder65.index=65;
        fieldHolder65.name="uidCipher";
        fieldHolder65.nameBytes = fieldHolder65.name.getBytes();
        fieldHolder65.type=java.lang.String.class;
        fieldHolders[65]=fieldHolder65;
        FieldHolder fieldHolder66 = new FieldHolder();
        fieldHolder66.index=66;
        fieldHolder66.name="userOverageObject";
        fieldHolder66.nameBytes = fieldHolder66.name.getBytes();
        fieldHolder66.type=com.alibaba.android.dingtalk.userbase.model.UserOverageObject.class;
        fieldHolders[66]=fieldHolder66;
        FieldHolder fieldHolder67 = new FieldHolder();
        fieldHolder67.index=67;
        fieldHolder67.name="userPermissionObject";
        fieldHolder67.nameBytes = fieldHolder67.name.getBytes();
        fieldHolder67.type=com.alibaba.android.dingtalk.userbase.model.UserPermissionObject.class;
        fieldHolders[67]=fieldHolder67;
        FieldHolder fieldHolder68 = new FieldHolder();
        fieldHolder68.index=68;
        fieldHolder68.name="userType";
        fieldHolder68.nameBytes = fieldHolder68.name.getBytes();
        fieldHolder68.type=int.class;
        fieldHolders[68]=fieldHolder68;
        FieldHolder fieldHolder69 = new FieldHolder();
        fieldHolder69.index=69;
        fieldHolder69.name="ver";
        fieldHolder69.nameBytes = fieldHolder69.name.getBytes();
        fieldHolder69.type=int.class;
        fieldHolders[69]=fieldHolder69;
        FieldHolder fieldHolder70 = new FieldHolder();
        fieldHolder70.index=70;
        fieldHolder70.name="workMobile";
        fieldHolder70.nameBytes = fieldHolder70.name.getBytes();
        fieldHolder70.type=java.lang.String.class;
        fieldHolders[70]=fieldHolder70;
        FieldHolder fieldHolder71 = new FieldHolder();
        fieldHolder71.index=71;
        fieldHolder71.name="workMobileStateCode";
        fieldHolder71.nameBytes = fieldHolder71.name.getBytes();
        // workMobileStateCode fills the last slot, 71, so after this all 72 slots are populated.
        fieldHolder71.type=java.lang.String.class;
        fieldHolders[71]=fieldHolder71;
        return fieldHolders;
    }

    /**
     * Fills the given encoder with one TypeEncoder per field, in index order, then passes the
     * array and this scheme to NormalObjectEncoder.initialize. The encoder passed in must be a
     * NormalObjectEncoder, or that final cast throws ClassCastException. Position N must encode
     * what getFieldValue returns for index N: StringEncoder for String fields, primitive encoders
     * for int, long and boolean holders, and the nested class's scheme encoder for model objects.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder){
        // The array has 72 entries in field order; for example, position 2 is PrimitiveLongEncoder
        // for activeTime and position 13 is DateEncoder for dob. Inserting or dropping one entry
        // would shift every later field onto the wrong encoder without any compile error.
        TypeEncoder[] typeEncoders = new TypeEncoder[]{
                StringEncoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AccountObject.class, new Scheme.Builder() {
                    // This builder is passed to getScheme for AccountObject; its build method
                    // creates an AccountObject$$Scheme, whose encoder fills position 1.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AccountObject$$Scheme();
                    }
                }).getEncoder(),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject.class, new Scheme.Builder() {
                    // Position 5; entries 3 and 4 just above are StringEncoders for alias and
                    // aliasPinyin.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject$$Scheme();
                    }
                }).getEncoder(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 6 wraps the AuthOrgObject scheme's encoder in a ListEncoder
                    // obtained from getOrCreate, for the list field authOrgs.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 8 uses the same AuthOrgObject scheme without a list wrapper, for
                    // the single object bizOrgInfo; position 48, orgInfo, repeats this; position 7
                    // just above is a StringEncoder for avatarMediaId.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.CardUserObject.class, new Scheme.Builder() {
                    // Position 9, the CardUserObject scheme's encoder for card.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.CardUserObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.CrmContactObject.class, new Scheme.Builder() {
                    // Position 11 wraps the CrmContactObject scheme's encoder in a ListEncoder;
                    // position 10 just above is a StringEncoder for city.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.CrmContactObject$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                DateEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                MapEncoder.getOrCreate(StringEncoder.getInstance(), StringEncoder.getInstance()),
                ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel.class).getEncoder()),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.FriendRequestObject.class, new Scheme.Builder() {
                    // Position 19. Just above, position 17 is a MapEncoder over two StringEncoders
                    // for extensionMap, and position 18 is a ListEncoder over the
                    // SimpleOrgInfoModel scheme, fetched with no builder, for familyOrgInfos.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.FriendRequestObject$$Scheme();
                    }
                }).getEncoder(),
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
                PrimitiveBooleanEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                MapEncoder.getOrCreate(StringEncoder.getInstance(), NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
                    // Entries 20 to 33 just above run in this order: two Strings, a primitive int,
                    // the boxed Boolean for isActive, five primitive booleans, a String, a list of
                    // String, a primitive long and two primitive booleans.
                    @Override
                    public Scheme build() {
                        // Position 34 builds a MapEncoder with StringEncoder for keys and this
                        // scheme's encoder for values. The nested class's scheme is named with a
                        // dollar sign between the outer and inner class names.
                        return new com.alibaba.android.dingtalk.userbase.model.UserProfileObject$UserTitleConfig$$Scheme();
                    }
                }).getEncoder()),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MarkObject.class, new Scheme.Builder() {
                    // Position 35, the MarkObject scheme's encoder for markObject.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MarkObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject.class, new Scheme.Builder() {
                    // Position 36, the MixCrmCustomerObject scheme's encoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MixFollowObject.class, new Scheme.Builder() {
                    // Position 37, the MixFollowObject scheme's encoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MixFollowObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                StringEncoder.getInstance(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject.class, new Scheme.Builder() {
                    // Position 46. The entries just before it are six StringEncoders for indices
                    // 38 to 43, PrimitiveIntegerEncoder for numberType at 44, and StringEncoder
                    // for orgEmail at 45.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject$$Scheme();
                    }
                }).getEncoder()),
                ListEncoder.getOrCreate(LongEncoder.getInstance()),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 48, orgInfo; just above, position 47 is a ListEncoder over the
                    // boxed LongEncoder for orgIdList.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                PrimitiveBooleanEncoder.getInstance(),
                ListEncoder.getOrCreate(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.PersonStatusObject.class, new Scheme.Builder() {
                    // Position 51, a list of PersonStatusObject; just above are StringEncoder for
                    // orgInfoStr at 49 and PrimitiveBooleanEncoder for partial at 50.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.PersonStatusObject$$Scheme();
                    }
                }).getEncoder()),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.OrgRelationObject.class, new Scheme.Builder() {
                    // Position 57. Positions 52 to 56 just above are String, primitive int,
                    // primitive long, String and String, for realName through registerReasonCode.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.OrgRelationObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject.class, new Scheme.Builder() {
                    // Position 58, the UserProfileSettingsObject scheme's encoder for settings.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject.class, new Scheme.Builder() {
                    // Position 59, the SpecialOrgUserObject scheme's encoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject$$Scheme();
                    }
                }).getEncoder(),
                StringEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveLongEncoder.getInstance(),
                ListEncoder.getOrCreate(StringEncoder.getInstance()),
                PrimitiveLongEncoder.getInstance(),
                StringEncoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserOverageObject.class, new Scheme.Builder() {
                    // Position 66. Positions 60 to 65 just above are String, primitive int,
                    // primitive long, a list of String, primitive long and String, for stateCode
                    // through uidCipher.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserOverageObject$$Scheme();
                    }
                }).getEncoder(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserPermissionObject.class, new Scheme.Builder() {
                    // Position 67. It is followed by two PrimitiveIntegerEncoders for userType and
                    // ver and two StringEncoders for workMobile and workMobileStateCode, which
                    // closes the array at 72 entries.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserPermissionObject$$Scheme();
                    }
                }).getEncoder(),
                PrimitiveIntegerEncoder.getInstance(),
                PrimitiveIntegerEncoder.getInstance(),
                StringEncoder.getInstance(),
                StringEncoder.getInstance()
        };
        ((NormalObjectEncoder)encoder).initialize(typeEncoders, this);
    }

    /**
     * Returns whatever SchemeUtils.serialize produces for this scheme object; this class only
     * delegates and adds no bytes of its own.
     */
    @Override
    public byte[] serialize(){
        return SchemeUtils.serialize(this);
    }

    /**
     * Mirrors prepareEncoder for reading: builds 72 TypeDecoders in index order and registers
     * them, with this scheme, through setFieldDecoders, so the decoder at position N produces what
     * setFieldValue stores for index N. The decoder passed in must be an OBufObjectToDecoder, or
     * the cast throws ClassCastException. The lazy flag is forwarded to each nested scheme's
     * getDecoder, including those inside list and map decoders, but not to the string and number
     * decoders, which take no such argument.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean lazy){
        // Each position pairs with the encoder at the same position: StringEncoder with
        // RawToStringDecoder, PrimitiveLongEncoder with PrimitiveNumberToPrimitiveLongDecoder,
        // ListEncoder with ListToListDecoder, and MapEncoder with MapToMapDecoder. List and map
        // decoders are created with new here, whereas the list and map encoders come from
        // getOrCreate.
        TypeDecoder[] typeDecoders = new TypeDecoder[]{
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AccountObject.class, new Scheme.Builder() {
                    // Position 1; the AccountObject scheme's decoder is requested with the same
                    // lazy flag this method received.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AccountObject$$Scheme();
                    }
                }).getDecoder(lazy),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject.class, new Scheme.Builder() {
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject$$Scheme();
                    }
                }).getDecoder(lazy),
                new ListToListDecoder(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 6 wraps the AuthOrgObject decoder in a ListToListDecoder for
                    // authOrgs; positions 2 to 5 above are primitive long, two String decoders and
                    // the AlipayCertifyInfoObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 8, the unwrapped AuthOrgObject decoder for bizOrgInfo; position 7
                    // just above decodes avatarMediaId as a String.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.CardUserObject.class, new Scheme.Builder() {
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.CardUserObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.CrmContactObject.class, new Scheme.Builder() {
                    // Position 11 decodes a list of CrmContactObject; positions 9 and 10 above are
                    // the CardUserObject decoder and a String decoder for city.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.CrmContactObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                NumberToDateDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new MapToMapDecoder(RawToStringDecoder.getInstance(), RawToStringDecoder.getInstance()),
                new ListToListDecoder(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel.class).getDecoder(lazy)),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.FriendRequestObject.class, new Scheme.Builder() {
                    // Position 19. Positions 12 to 18 above are a String decoder,
                    // NumberToDateDecoder for dob, three String decoders, a MapToMapDecoder with
                    // String keys and values for extensionMap, and a ListToListDecoder over
                    // SimpleOrgInfoModel.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.FriendRequestObject$$Scheme();
                    }
                }).getDecoder(lazy),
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
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                new MapToMapDecoder(RawToStringDecoder.getInstance(), NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
                    // Positions 20 to 33 above match the encoders one for one. isActive at 23 uses
                    // NumberToBooleanDecoder, while indices 24 to 28, 32 and 33 use the primitive
                    // boolean decoder.
                    @Override
                    public Scheme build() {
                        // Values of the mUserTitleConfig map are decoded by this UserTitleConfig
                        // scheme, and keys by RawToStringDecoder.
                        return new com.alibaba.android.dingtalk.userbase.model.UserProfileObject$UserTitleConfig$$Scheme();
                    }
                }).getDecoder(lazy)),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MarkObject.class, new Scheme.Builder() {
                    // Position 35, the MarkObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MarkObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject.class, new Scheme.Builder() {
                    // Position 36, the MixCrmCustomerObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.MixFollowObject.class, new Scheme.Builder() {
                    // Position 37, the MixFollowObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.MixFollowObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                new ListToListDecoder(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject.class, new Scheme.Builder() {
                    // Position 46. Above are six String decoders for indices 38 to 43, a primitive
                    // integer decoder for numberType and a String decoder for orgEmail.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                new ListToListDecoder(NumberToLongDecoder.getInstance()),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.AuthOrgObject.class, new Scheme.Builder() {
                    // Position 48, orgInfo; position 47 just above decodes orgIdList with
                    // NumberToLongDecoder elements, giving boxed Long values.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.AuthOrgObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
                new ListToListDecoder(NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.PersonStatusObject.class, new Scheme.Builder() {
                    // Position 51, a list of PersonStatusObject; positions 49 and 50 above are a
                    // String decoder and the primitive boolean decoder for partial.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.PersonStatusObject$$Scheme();
                    }
                }).getDecoder(lazy)),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.OrgRelationObject.class, new Scheme.Builder() {
                    // Position 57. Positions 52 to 56 above decode String, primitive int,
                    // primitive long, String and String.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.OrgRelationObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject.class, new Scheme.Builder() {
                    // Position 58, the UserProfileSettingsObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject.class, new Scheme.Builder() {
                    // Position 59, the SpecialOrgUserObject scheme's decoder.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject$$Scheme();
                    }
                }).getDecoder(lazy),
                RawToStringDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                new ListToListDecoder(RawToStringDecoder.getInstance()),
                PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserOverageObject.class, new Scheme.Builder() {
                    // Position 66. Positions 60 to 65 above decode String, primitive int,
                    // primitive long, a list of String, primitive long and String.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserOverageObject$$Scheme();
                    }
                }).getDecoder(lazy),
                NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.model.UserPermissionObject.class, new Scheme.Builder() {
                    // Position 67. It is followed by two primitive integer decoders for userType
                    // and ver and two String decoders for the work mobile fields, giving 72
                    // entries in all.
                    @Override
                    public Scheme build() {
                        return new com.alibaba.android.dingtalk.userbase.model.UserPermissionObject$$Scheme();
                    }
                }).getDecoder(lazy),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
                RawToStringDecoder.getInstance(),
                RawToStringDecoder.getInstance()
        };
        ((OBufObjectToDecoder)decoder).setFieldDecoders(typeDecoders, this);
    }

    /**
     * Returns the class's binary name from Class.getName; for a nested class, getName would join
     * the outer and inner names with a dollar sign.
     */
    @Override
    public String getTypeName(){
       return com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject.class.getName();
    }

}
