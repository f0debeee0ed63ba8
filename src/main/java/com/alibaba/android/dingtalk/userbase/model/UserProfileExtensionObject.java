/*
 * A user profile model that adds organisation, permission, relationship and display data to the
 * fields inherited from UserProfileObject. fromIDLModel copies an IDL UserProfileExtensionModel
 * into a new instance field by field. fromIDLModelSafe runs that conversion on a worker thread and
 * reports the result or an error code to a listener on the main looper. Instances also travel as
 * Parcelables, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. copyExtensions lets one instance take over another's extension references.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.UserProfileLocalizationConverter;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileExtensionModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.google.gson.annotations.Expose;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Parcelable, with CREATOR below to rebuild instances, and Serializable, with its
 * version number fixed below.
 */
public class UserProfileExtensionObject extends UserProfileObject implements Parcelable,Serializable{

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -190939260803744454L;

    /**
     * Passed as the thread name to AndTools.newThread in fromIDLModelSafe.
     */
    private static final String TAG = "UserProfileExtensionObject";

    @Expose
    public List<OrgEmployeeExtensionObject> orgEmployees;

    @Expose
    public UserPermissionObject userPermissionObject;

    @Expose
    public UserOverageObject userOverageObject;

    /**
     * Primitive, so it defaults to false; fromIDLModel sets it through toBooleanOrDefault with
     * false as the fallback.
     */
    @Expose
    public boolean mAllowChangeDingTalkId;

    @Expose
    public boolean mIsEmailBind;

    @Expose
    public FriendRequestObject friendRequestObject;

    @Expose
    public List<CrmContactObject> crmContacts;

    @Expose
    public OrgRelationObject relationObject;

    /**
     * Parceled as a single byte, 1 for true and 0 for false; it is the last value writeToParcel
     * writes.
     */
    @Expose
    public boolean partial;

    @Expose
    public CardUserObject card;

    @Expose
    public SpecialOrgUserObject specialOrgUserObject;

    @Expose
    public AccountObject accountModel;

    @Expose
    public MixFollowObject mixFollowObject;

    @Expose
    public MixCrmCustomerObject mixCrmCustomerObject;

    @Expose
    public AlipayCertifyInfoObject alipayCertifyInfoObject;

    @Expose
    public MarkObject markObject;

    /**
     * Copied from the IDL model as a raw string; it is neither parceled nor copied by
     * copyExtensions.
     */
    @Expose
    public String dynamicUI;

    /**
     * A shallow copy: each field takes the source's reference, so lists such as orgEmployees and
     * crmContacts become shared and changes through one object show in the other. A null source
     * leaves this object untouched. partial, alipayCertifyInfoObject, markObject, dynamicUI and
     * all inherited fields keep their current values.
     */
    public void copyExtensions(UserProfileExtensionObject sourceUserProfile) {
        if (sourceUserProfile == null) {
            return;
        }

        this.orgEmployees = sourceUserProfile.orgEmployees;
        this.userPermissionObject = sourceUserProfile.userPermissionObject;
        this.userOverageObject = sourceUserProfile.userOverageObject;
        this.mAllowChangeDingTalkId = sourceUserProfile.mAllowChangeDingTalkId;
        this.mIsEmailBind = sourceUserProfile.mIsEmailBind;
        this.friendRequestObject = sourceUserProfile.friendRequestObject;
        this.crmContacts = sourceUserProfile.crmContacts;
        this.relationObject = sourceUserProfile.relationObject;
        this.card = sourceUserProfile.card;
        this.specialOrgUserObject = sourceUserProfile.specialOrgUserObject;
        this.accountModel = sourceUserProfile.accountModel;
        this.mixFollowObject = sourceUserProfile.mixFollowObject;
        this.mixCrmCustomerObject = sourceUserProfile.mixCrmCustomerObject;
    }

    /**
     * Returns null for a null model. Profile fields are read only when userProfileModel is
     * present; otherwise isActive becomes false and status becomes 1, and every other profile
     * field keeps its default. The extension objects are converted afterwards in either case, so
     * the localization converter below runs before they are set.
     */
    @Deprecated
    public static UserProfileExtensionObject fromIDLModel(UserProfileExtensionModel userModel){
        if (null == userModel) return null;

        UserProfileExtensionObject extensionObject = new UserProfileExtensionObject();

        extensionObject.partial = ConvertVoUtil.toBoolean(userModel.partial);

        extensionObject.card = CardUserObject.fromIdl(userModel.cardUserModel);
        extensionObject.specialOrgUserObject = SpecialOrgUserObject.fromIdl(userModel.specialOrgUserModel);
        extensionObject.accountModel = AccountObject.fromIdl(userModel.accountModel);
        if (userModel.userProfileModel != null) {
            extensionObject.isActive = userModel.userProfileModel.isActive;
            extensionObject.dob = userModel.userProfileModel.dob;
            extensionObject.ver = ConvertVoUtil.toInt(userModel.userProfileModel.ver);
            // latestVer starts equal to ver; for example, a model version of 7 gives 7 for both.
            extensionObject.latestVer = extensionObject.ver;
            extensionObject.uid = ConvertVoUtil.toLong(userModel.userProfileModel.uid);

            extensionObject.avatarMediaId = userModel.userProfileModel.avatarMediaId;
            // Only a non-empty value that MediaIdManager recognises as a media ID URI is turned
            // into an HTTP URL; if the conversion throws, the exception is printed and
            // avatarMediaId keeps the media ID as received.
            if (!TextUtils.isEmpty(extensionObject.avatarMediaId) && MediaIdManager.isMediaIdUri(extensionObject.avatarMediaId)) {
                try {
                    extensionObject.avatarMediaId = MediaIdManager.transferToHttpUrl(extensionObject.avatarMediaId);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                }
            }
            extensionObject.city = userModel.userProfileModel.city;
            extensionObject.gender = userModel.userProfileModel.gender;
            extensionObject.mobile = userModel.userProfileModel.mobile;
            extensionObject.nick = userModel.userProfileModel.nick;
            extensionObject.nickPinyin = userModel.userProfileModel.nickPinyin;
            extensionObject.stateCode = userModel.userProfileModel.stateCode;
            extensionObject.isDataComplete = ConvertVoUtil.toBoolean(userModel.userProfileModel.isDataComplete);
            // A null type maps to 0 instead of being unboxed, which would throw
            // NullPointerException.
            if (userModel.userProfileModel.type == null) {
                extensionObject.userType = 0;
            } else {
                extensionObject.userType = userModel.userProfileModel.type;
            }

            extensionObject.extension = userModel.userProfileModel.extension;
            // processExtension runs after the fields above are set and before realName and the
            // fields below it.
            processExtension(extensionObject.extension, extensionObject);

            extensionObject.realName = userModel.userProfileModel.name;
            extensionObject.labels = userModel.userProfileModel.labels;
            extensionObject.authOrgs = AuthOrgObject.fromIdlList(userModel.userProfileModel.authOrgs);
            extensionObject.isOrgUser = ConvertVoUtil.toBoolean(userModel.userProfileModel.isOrgUser);
            extensionObject.dingTalkId = userModel.userProfileModel.dingTalkId;
            extensionObject.email = userModel.userProfileModel.email;

            extensionObject.activeTime = ConvertVoUtil.toLong(userModel.userProfileModel.activeTime);
            extensionObject.status = ConvertVoUtil.toInt(userModel.userProfileModel.status);

            // orgEmail passes through staticDataDecrypt, unlike email, which is copied unchanged.
            extensionObject.orgEmail = staticDataDecrypt(userModel.userProfileModel.orgEmail);

            extensionObject.industryCode = ConvertVoUtil.toInt(userModel.userProfileModel.industryCode);
            extensionObject.industry = userModel.userProfileModel.industry;
            extensionObject.numberType = ConvertVoUtil.toInt(userModel.userProfileModel.numberType);

            extensionObject.workMobile = userModel.userProfileModel.workMobile;
            extensionObject.workMobileStateCode = userModel.userProfileModel.workMobileStateCode;

            extensionObject.orgInfo = AuthOrgObject.fromIdl(userModel.userProfileModel.orgInfo);

            extensionObject.bizOrgInfo = AuthOrgObject.fromIdl(userModel.userProfileModel.businessCardOrgInfo);

            extensionObject.orgIdList = userModel.userProfileModel.orgIdList;

            extensionObject.settings = UserProfileSettingsObject.fromIDLModel(
                    userModel.userProfileModel.settings);

            extensionObject.orgInfoStr = userModel.userProfileModel.orgInfoStr;

            extensionObject.accountEmail = userModel.userProfileModel.accountEmail;

            extensionObject.familyOrgInfos = userModel.userProfileModel.familyOrgInfos;

            extensionObject.tagCodes = userModel.userProfileModel.tagCodes;

            extensionObject.nickV2 = userModel.userProfileModel.nickV2;
            extensionObject.nickPinyinV2= userModel.userProfileModel.nickPinyinV2;

            extensionObject.uidCipher = userModel.userProfileModel.uidCipher;

            // The converter runs only when the engine supplies one, after all profile fields are
            // set, and never runs when userProfileModel is null.
            UserProfileLocalizationConverter converter =
                    UserEngineInterface.getInterfaceImpl().getUserProfileLocalizationConverter();
            if (converter != null) {
                converter.convert(extensionObject);
            }
        } else {
            extensionObject.isActive = false;
            extensionObject.status = 1;
        }

        // orgEmployees is always a new list, empty when the IDL list is null, and null results
        // from OrgEmployeeExtensionObject.fromIDLModel are left out.
        extensionObject.orgEmployees = new ArrayList<>();
        if (userModel.orgEmployees != null) {
            for (int i = 0; i < userModel.orgEmployees.size(); i++) {
                OrgEmployeeExtensionObject item = OrgEmployeeExtensionObject.fromIDLModel(
                        userModel.orgEmployees.get(i));
                if (item != null) {
                    extensionObject.orgEmployees.add(item);
                }
            }
        }

        //crm联系人信息
        extensionObject.crmContacts = new ArrayList<>();
        // Every IDL contact adds exactly one element, so crmContacts has the same size as
        // crmContactsV2, or is empty when that is null.
        if(userModel.crmContactsV2 != null){
            int size = userModel.crmContactsV2.size();
            for(int i = 0; i < size; i++){
                CrmContactObject contactObjectTemp = new CrmContactObject().fromIDLModel(userModel.crmContactsV2.get(i));
                extensionObject.crmContacts.add(contactObjectTemp);
            }
        }

        extensionObject.relationObject = OrgRelationObject.fromIDLModel(userModel.relationModel);


        //用户权限信息
        extensionObject.userPermissionObject =
                UserPermissionObject.fromIdl(userModel.userPermissionModel);

        extensionObject.userOverageObject =
                UserOverageObject.fromIdl(userModel.userOverageModel);

        // A null IDL flag gives false for both this field and mIsEmailBind.
        extensionObject.mAllowChangeDingTalkId = ConvertVoUtil.toBooleanOrDefault(
                userModel.allowChangeDingTalkId, false);
        extensionObject.mIsEmailBind = ConvertVoUtil.toBooleanOrDefault(
                userModel.isEmailComplete, false);

        extensionObject.friendRequestObject = FriendRequestObject.fromIdl(
                userModel.friendRequestModel);

        extensionObject.mixFollowObject = MixFollowObject.fromIdl(
                userModel.mixFollowModel);

        extensionObject.mixCrmCustomerObject = MixCrmCustomerObject.fromIdl(
                userModel.mixCrmCustomerModel);

        extensionObject.alipayCertifyInfoObject = AlipayCertifyInfoObject.fromIdl(
                userModel.alipayCertifyInfoModel);
        
        extensionObject.markObject = MarkObject.fromIdl(
                userModel.markModel);

        extensionObject.dynamicUI = userModel.dynamicUI;

        return extensionObject;
    }

    /**
     * Does nothing without a listener. A null model reports error code 1002, and an exception
     * during conversion reports 1001. Every callback, success or error, is posted to the main
     * looper, so the listener always runs on the main thread.
     */
    public static void fromIDLModelSafe(final UserProfileExtensionModel userModel, final ApiEventListener<UserProfileExtensionObject> listener){
        if (listener == null) {
            return;
        }

        if (userModel == null) {
            // Even this error is posted rather than called directly, so it reaches the listener on
            // the main looper like every other result.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(String.valueOf(1002),
                            "UserProfileExtensionObject.fromIDLModelSafe param is null");
                }
            });
            return;
        }
        
        // Conversion runs on a worker thread; results are delivered on the main looper
        AndTools.newThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                try {
                    // fromIDLModel returns null only for a null model, which was ruled out above,
                    // so onDataReceived gets a non-null object whenever conversion does not throw.
                    final UserProfileExtensionObject object = fromIDLModel(userModel);
                    
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(object);
                        }
                    });
                } catch (Exception e) {
                    // Any exception is reduced to code 1001 and a fixed message; the exception
                    // itself is not passed to the listener.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(String.valueOf(1001),
                                    "UserProfileExtensionObject.fromIDLModelSafe fail");
                        }
                    });
                }
            }
        });
    }

    /*查询用户的邮箱*/
    public String getMailAddress() {
        // Only the first entry of orgEmployees is consulted; a null or empty list, or a null first
        // entry, gives null.
        if (this.orgEmployees == null || this.orgEmployees.isEmpty()) {
            return null;
        }

        OrgEmployeeExtensionObject org = this.orgEmployees.get(0);
        if (org != null) {
            return org.orgEmail;
        }
        return null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields are written first; the Parcel constructor calls super(in) first to
        // read them back in the same order.
        super.writeToParcel(dest, flags);

        // The writes must stay in the order the Parcel constructor reads them: orgEmployees, two
        // serializable objects, two flag bytes, friendRequestObject, crmContacts, relationObject,
        // partial. Fields not written, such as card, accountModel, markObject and dynamicUI, come
        // back from a parcel at their defaults.
        dest.writeList(this.orgEmployees);

        dest.writeSerializable(this.userPermissionObject);
        dest.writeSerializable(this.userOverageObject);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.mAllowChangeDingTalkId ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEmailBind ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.friendRequestObject);
        dest.writeList(this.crmContacts);
        dest.writeSerializable(this.relationObject);
        dest.writeByte(this.partial ? (byte) 1 : (byte) 0);
    }

    /**
     * Used by the scheme's createInstance and by fromIDLModel.
     */
    public UserProfileExtensionObject() {
    }

    protected UserProfileExtensionObject(Parcel in) {
        super(in);
        // readList appends to an existing list, so a fresh one is created first, and the element
        // class's loader is used to resolve the parceled elements.
        this.orgEmployees = new ArrayList<OrgEmployeeExtensionObject>();
        in.readList(this.orgEmployees, OrgEmployeeExtensionObject.class.getClassLoader());

        this.userPermissionObject = (UserPermissionObject) in.readSerializable();

        this.userOverageObject = (UserOverageObject) in.readSerializable();

        this.mAllowChangeDingTalkId = in.readByte() != 0;
        this.mIsEmailBind = in.readByte() != 0 ;
        this.friendRequestObject = (FriendRequestObject) in.readSerializable();
        this.crmContacts = new ArrayList<CrmContactObject>();
        in.readList(crmContacts, CrmContactObject.class.getClassLoader());
        this.relationObject = (OrgRelationObject) in.readSerializable();
        this.partial = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild instances;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<UserProfileExtensionObject> CREATOR = new Creator<UserProfileExtensionObject>() {
        @Override
        public UserProfileExtensionObject createFromParcel(Parcel source) {
            return new UserProfileExtensionObject(source);
        }

        @Override
        public UserProfileExtensionObject[] newArray(int size) {
            return new UserProfileExtensionObject[size];
        }
    };
}
