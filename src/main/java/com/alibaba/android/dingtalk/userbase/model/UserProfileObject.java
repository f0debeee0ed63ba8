/*
 * Client-side user profile: a field holder that converts to and from the RPC model
 * UserProfileModel, copies itself, and moves between Android components as a Parcelable or through
 * Java serialization. fromIDLModel builds a profile from the RPC model. It decrypts orgEmail,
 * expands the JSON extension through processExtension, and finally passes the result to an
 * optional localization converter. fromIDLModelSafe runs that conversion on a worker thread and
 * posts the outcome through MainLooperHandler. equals and hashCode use only uid, the Parcel
 * constructor and writeToParcel must keep the same field order, and the nested UserTitleConfig
 * decides whether a title is currently valid.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.UserProfileLocalizationConverter;
import com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.performance.CalendarProxy;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.GsonProxy;
import com.alibaba.android.dingtalkbase.utils.JSONUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers casts of untyped results to generic types, such as readSerializable to HashMap<String,
 * String> and the Gson result to List<PersonStatusObject>.
 */
@SuppressWarnings("unchecked")
public class UserProfileObject implements Parcelable, java.io.Serializable {

    /**
     * Java serialization accepts stored or sent instances only while this value stays the same.
     * Changing it makes previously serialized profiles fail to deserialize.
     */
    private static final long serialVersionUID = 6446666412014803902L;

    /**
     * Also used as the worker thread name in both fromIDLModelSafe overloads.
     */
    private static final String TAG = "UserProfileObject";

    /**
     * Values of mUserTitleConfig. The class must be Serializable because writeToParcel stores each
     * value with writeSerializable.
     */
    public static class UserTitleConfig implements Serializable {
        public String level;// 用户职称级别
        public String titleTag;// 用户职称标签
        public ExpireDate expireStartDate;// 有效期的开始时间
        public ExpireDate expireEndDate;// 有效期的结束时间

        /**
         * 检测职称是否失效，有效期是从startDate当天到endDate当天结束
         */
        public boolean isExpired() {
            // A missing start or end object counts as expired. Otherwise each bound with day > 0
            // becomes midnight of that day in the calendar's time zone. A bound with day 0 stays 0
            // and is treated as open on that side.
            if (null == expireStartDate || null == expireEndDate) {
                return true;
            }
            boolean isExpired = false;
            // Server time is preferred. A value of 0 or less means it is not available, so the
            // device clock is used.
            long currentTime = LWP.currentServerTime();
            if (currentTime <= 0) {
                currentTime = System.currentTimeMillis();
            }
            Calendar calendar = CalendarProxy.getInstance();
            calendar.setTimeInMillis(currentTime);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            long startDateInMillis = 0;
            long endDateInMillis = 0;
            // clear() drops the hour, minute and second taken from the current time, so the bound
            // lands on midnight. Without it, the current time of day would leak into the bound.
            calendar.clear();
            if (expireStartDate.day > 0) {
                calendar.set(Calendar.DAY_OF_MONTH, expireStartDate.day);
                // ExpireDate months are 1-based and Calendar months are 0-based, so month 3
                // becomes index 2. A month or year of 0 takes the current month or year computed
                // above.
                calendar.set(Calendar.MONTH, expireStartDate.month > 0 ? expireStartDate.month - 1 : month);
                calendar.set(Calendar.YEAR, expireStartDate.year > 0 ? expireStartDate.year : year);
                startDateInMillis = calendar.getTimeInMillis();
            }
            calendar.clear();
            if (expireEndDate.day > 0) {
                calendar.set(Calendar.DAY_OF_MONTH, expireEndDate.day);
                // Same fallback rules as the start date: a month of 0 uses the current month, and
                // a year of 0 the current year.
                calendar.set(Calendar.MONTH, expireEndDate.month > 0 ? expireEndDate.month - 1 : month);
                calendar.set(Calendar.YEAR, expireEndDate.year > 0 ? expireEndDate.year : year);
                endDateInMillis = calendar.getTimeInMillis();
            }
            if (startDateInMillis > 0) {
                if (endDateInMillis > 0) {
                    // The end bound is midnight at the start of the end day, so 86,400,000 ms (one
                    // day) is added to keep the whole end day valid. Example: with the end bound
                    // at midnight E, a current time of E plus 23 hours is still valid, and E plus
                    // 25 hours is expired.
                    if (currentTime < startDateInMillis || currentTime > endDateInMillis + 24 * 60 * 60 * 1000) {
                        isExpired = true;
                    }
                } else {
                    // Only a start bound: the title is expired only before it starts.
                    if (currentTime < startDateInMillis) {
                        isExpired = true;
                    }
                }
            } else {
                // No start bound. Only the end bound can expire the title, and if both days are 0
                // the result stays false.
                if (endDateInMillis > 0) {
                    if (currentTime > endDateInMillis + 24 * 60 * 60 * 1000) {
                        isExpired = true;
                    }
                }
            }
            return isExpired;
        }

        /**
         * Plain int parts of a date. 0 in any part means "not set" to isExpired: a zero month or
         * year uses the current one, and a zero day drops the bound.
         */
        public static class ExpireDate implements Serializable {
            public int day;
            public int month;
            public int year;
        }

    }

    /**
     * Boxed so that null (unknown) differs from false. fromIDLModel always assigns it, and
     * writeToParcel uses writeValue so that null survives a Parcel.
     */
    @Expose
    public Boolean isActive; // 用户是否激活
    @Expose
    public boolean isActive2;
    @Expose
    public Date dob; // 生日
    /**
     * ver and latestVer are volatile, so isStale on one thread sees writes made on another.
     */
    @Expose
    public volatile int ver; // 联系人版本号
    @Expose
    public long uid; // uid
    @Expose
    public String avatarMediaId; // 头像
    @Expose
    public String city; // 所在城市
    @Expose
    public String gender; // 性别
    @Expose
    public String mobile; // 手机号

    @Expose
    public String nick; // 昵称
    @Expose
    public String nickPinyin; // 昵称拼音
    @Expose
    public String alias; // 别名
    @Expose
    public String aliasPinyin; // 别名拼音
    @Expose
    public String stateCode; // 手机号对应的国家号码
    @Expose
    public String workMobileStateCode;// 工作号码的国家号码
    /**
     * Not copied by copyUserProfile and not sent by toIDLModel. It only travels through Parcel and
     * the OBuf scheme.
     */
    @Expose
    public long tag; // 标签位
    @Expose
    public List<String> labels; // 标签
    @Expose
    public List<AuthOrgObject> authOrgs; // 认证企业
    @Expose
    public boolean isDataComplete; // 资料是否完整
    @Expose
    public boolean isOrgUser; // 是否为企业用户
    @Expose
    public String realName; // 实名
    @Expose
    public int userType; // 用户类型
    /**
     * processExtension parses this JSON text into extensionMap and, through its "ownness" entry,
     * into personStatus.
     */
    @Expose
    public String extension; // 扩展字段，格式为json串
    @Expose
    public String nickAlpha; // 首字母
    @Expose
    public String dingTalkId; // 钉钉Id
    @Expose
    public String email; // 邮箱
    @Expose
    public long activeTime; // 激活时间
    @Expose
    public int status; // 激活状态
    @Expose
    public String orgEmail; // 企业邮箱
    @Expose
    public int industryCode; // 行业编码
    @Expose
    public String industry; // 行业
    /**
     * Takes the NUMBER_TYPE_ constants below: 0 is mobile and 1 is fixed line.
     */
    @Expose
    public int numberType; // 0 手机 1 座机
    @Expose
    public String workMobile; // 工作手机号
    @Expose
    public AuthOrgObject orgInfo; // 联系人所属单位
    @Expose
    public List<Long> orgIdList; // 个人的orgId列表
    @Expose
    public UserProfileSettingsObject settings; // 用户用户设置
    @Expose
    public String jobPosition; // 用户职位
    /**
     * The newest version known for this user. isStale compares it against ver.
     */
    @Expose
    public volatile long latestVer; // 资料最新版本号
    public HashMap<String, String> extensionMap; // 扩展信息
    public boolean isMyLocalContact = false; // 本地联系人
    /**
     * Filled lazily by getUserTitleConfig when it is null. It is written to a Parcel as a count
     * followed by entries.
     */
    public Map<String, UserTitleConfig> mUserTitleConfig;// 用户职称配置表
    @Expose
    public List<PersonStatusObject> personStatus; // 个人状态

    @Expose
    public boolean isFriend; // 是否为好友
    @Expose
    public String orgInfoStr; // 相关组织信息，字符串格式
    @Expose
    public AuthOrgObject bizOrgInfo; // 名片抬头
    @Expose
    public String registerOrgName; // 注册认证的组织名称
    @Expose
    public long registerOrgId; // 注册认证组织的orgId
    @Expose
    public int registerIdentity; // 注册认证的角色
    @Expose
    public String registerReasonCode; // 注册认证的工作事由
    @Expose
    public String accountEmail; // 个人邮箱
    @Expose
    public List<SimpleOrgInfoModel> familyOrgInfos; // 家庭圈所有组织信息
    @Expose
    public List<String> tagCodes;

    @Expose
    public String nickV2; // 昵称
    @Expose
    public String nickPinyinV2; // 昵称拼音
    @Expose
    public String uidCipher;

    /**
     * Values for userType. fromIDLModel uses USER_TYPE_PERSON when the model gives no type.
     */
    public static final int USER_TYPE_PERSON = 0;// 用户
    public static final int USER_TYPE_ROBOT = 1;// 机器人
    public static final int USER_TYPE_SYSTEM_ACCOUNT = 2;// 系统账户
    public static final int USER_TYPE_OA = 3;// OA用户
    public static final int USER_TYPE_ORG = 7;// 组织用户
    public static final int USER_TYPE_LIGHTAPP = 11;// 轻应用用户

    public static final int NUMBER_TYPE_MOBILE = 0;// 普通
    public static final int NUMBER_TYPE_FIXED_LINE = 1;// 座机

    /********************************** 构造函数 ****************************************/
    public UserProfileObject() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The Parcel carries no field
     * names, so moving or adding a read without the matching write shifts every later field.
     */
    protected UserProfileObject(Parcel in) {
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isActive2 = in.readByte() != 0;
        long tempDob = in.readLong();
        // -1 is the null marker that writeToParcel writes for a null dob.
        dob = tempDob == -1 ? null : new Date(tempDob);
        ver = in.readInt();
        uid = in.readLong();
        avatarMediaId = in.readString();
        city = in.readString();
        gender = in.readString();
        mobile = in.readString();
        workMobile = in.readString();
        nick = in.readString();
        nickPinyin = in.readString();
        alias = in.readString();
        aliasPinyin = in.readString();
        stateCode = in.readString();
        workMobileStateCode = in.readString();
        tag = in.readLong();
        // createStringArrayList pairs with writeStringList and can return null for a null list.
        labels = in.createStringArrayList();
        // authOrgs, orgIdList, personStatus, familyOrgInfos and tagCodes are assigned a new
        // ArrayList before readList fills them, so they are non-null after unparcelling.
        authOrgs = new ArrayList<AuthOrgObject>();
        in.readList(authOrgs, AuthOrgObject.class.getClassLoader());
        isDataComplete = in.readByte() != 0;
        isOrgUser = in.readByte() != 0;
        realName = in.readString();
        userType = in.readInt();
        extension = in.readString();
        nickAlpha = in.readString();
        dingTalkId = in.readString();
        email = in.readString();
        activeTime = in.readLong();
        status = in.readInt();
        orgEmail = in.readString();
        industryCode = in.readInt();
        industry = in.readString();
        numberType = in.readInt();
        // orgInfo, settings, bizOrgInfo and extensionMap travel as Java-serialized objects and are
        // cast back on read.
        orgInfo = (AuthOrgObject) in.readSerializable();
        orgIdList = new ArrayList<Long>();
        in.readList(orgIdList, Long.class.getClassLoader());
        settings = (UserProfileSettingsObject) in.readSerializable();
        jobPosition = in.readString();
        latestVer = in.readLong();
        extensionMap = (HashMap<String, String>) in.readSerializable();
        isMyLocalContact = in.readByte() != 0;
        // Written as a count followed by key/value pairs. A null map is written with count -1, so
        // it returns as null, which getUserTitleConfig still loads on first use.
        int mapSize = in.readInt();
        mUserTitleConfig = mapSize < 0 ? null : new HashMap<String, UserTitleConfig>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            UserTitleConfig value = (UserTitleConfig) in.readSerializable();
            mUserTitleConfig.put(key, value);
        }
        personStatus = new ArrayList<PersonStatusObject>();
        in.readList(personStatus, PersonStatusObject.class.getClassLoader());
        isFriend = in.readByte() != 0;
        orgInfoStr = in.readString();
        bizOrgInfo = (AuthOrgObject) in.readSerializable();
        registerOrgName = in.readString();
        registerOrgId = in.readLong();
        registerIdentity = in.readInt();
        registerReasonCode = in.readString();
        accountEmail = in.readString();
        familyOrgInfos = new ArrayList<SimpleOrgInfoModel>();
        in.readList(familyOrgInfos, SimpleOrgInfoModel.class.getClassLoader());
        tagCodes = new ArrayList<String>();
        // tagCodes is read with readList to match the writeList used for it, not the string-list
        // helpers used for labels.
        in.readList(tagCodes, String.class.getClassLoader());
        nickV2 = in.readString();
        nickPinyinV2 = in.readString();
        uidCipher = in.readString();
    }

    /**
     * Falls back to nick when nickV2 is null or empty. TextUtils.isEmpty treats both cases the
     * same.
     */
    public String getNickV2() {
        return TextUtils.isEmpty(nickV2) ? this.nick : nickV2;
    }

    /**
     * Same fallback as getNickV2: nickPinyin is used when nickPinyinV2 is null or empty.
     */
    public String getNickPinyinV2() {
        return TextUtils.isEmpty(nickPinyinV2) ? nickPinyin : nickPinyinV2;
    }

    /**
     * Builds the RPC model from this profile. Lists such as labels, orgIdList, familyOrgInfos and
     * tagCodes are shared by reference, not copied, while AuthOrgObject values and settings go
     * through their own converters. Renamed pairs are realName to name, userType to type and
     * bizOrgInfo to businessCardOrgInfo. alias, aliasPinyin, nickAlpha, tag, latestVer and
     * isActive2 are not transferred.
     */
    public UserProfileModel toIDLModel() {
        UserProfileModel model = new UserProfileModel();
        model.isActive = this.isActive;
        model.dob = this.dob;
        model.ver = this.ver;
        model.uid = this.uid;
        model.avatarMediaId = this.avatarMediaId;
        model.city = this.city;
        model.gender = this.gender;
        model.mobile = this.mobile;
        model.nick = this.nick;
        model.nickPinyin = this.nickPinyin;
        model.stateCode = this.stateCode;
        model.labels = this.labels;
        model.authOrgs = AuthOrgObject.toIdlList(this.authOrgs);
        model.isDataComplete = this.isDataComplete;
        model.isOrgUser = this.isOrgUser;
        model.name = this.realName;
        model.type = this.userType;
        model.extension = this.extension;
        model.dingTalkId = this.dingTalkId;
        model.email = this.email;
        model.activeTime = this.activeTime;
        model.status = this.status;
        // orgEmail is always sent as null, whatever this profile holds.
        model.orgEmail = null;
        model.industryCode = this.industryCode;
        model.industry = this.industry;
        model.numberType = this.numberType;
        model.workMobileStateCode = this.workMobileStateCode;
        model.workMobile = this.workMobile;
        model.orgInfo = AuthOrgObject.toIdl(this.orgInfo);
        model.businessCardOrgInfo = AuthOrgObject.toIdl(this.bizOrgInfo);
        model.orgIdList = this.orgIdList;
        model.settings = UserProfileSettingsObject.toIDLModel(this.settings);
        model.jobPosition = this.jobPosition;
        model.orgInfoStr = this.orgInfoStr;
        model.registerOrgName = this.registerOrgName;
        model.registerOrgId = this.registerOrgId;
        model.registerIdentity = this.registerIdentity;
        model.registerReasonCode = this.registerReasonCode;
        model.accountEmail = this.accountEmail;
        model.familyOrgInfos = this.familyOrgInfos;
        model.tagCodes = this.tagCodes;
        model.nickV2 = this.nickV2;
        model.nickPinyinV2 = this.nickPinyinV2;
        model.uidCipher = this.uidCipher;
        return model;
    }

    /**
     * Parses the JSON extension into extensionMap. When the map has an "ownness" entry, that
     * entry's JSON is parsed into personStatus. The method does nothing for an empty or null
     * string or a null target. Both fields stay unchanged if parseMap returns anything other than
     * a HashMap, including null.
     */
    public static void processExtension(String extension, UserProfileObject extensionModel) {
        if (TextUtils.isEmpty(extension))
            return;
        if (extensionModel == null)
            return;
        Map<String, String> map = JSONUtils.parseMap(extension);
        if (map instanceof HashMap) {
            extensionModel.extensionMap = (HashMap<String, String>) map;
            if (extensionModel.extensionMap.containsKey("ownness")) {
                // The anonymous TypeToken subclass keeps the List<PersonStatusObject> element
                // type, which Gson needs to build PersonStatusObject items instead of plain maps.
                extensionModel.personStatus = (List<PersonStatusObject>) GsonProxy.fromJson(DingtalkBase.getInstance().getDDContext().getGson(), extensionModel.extensionMap.get("ownness"), new TypeToken<List<PersonStatusObject>>() {
                }.getType());
            }
        }
    }

    /** 从idlModel 转换 **/
    @Deprecated
    public static UserProfileObject fromIDLModel(UserProfileModel userProfileModel) {
        // Returns null for a null model. extension is assigned before processExtension runs, so
        // extensionMap and personStatus come from it. The localization converter runs last, so it
        // sees every field already filled.
        if (userProfileModel == null)
            return null;
        UserProfileObject clientModel = new UserProfileObject();
        // A status of 1 forces isActive to false. Otherwise the model's isActive decides, with
        // true passed as the default.
        clientModel.isActive = ConvertVoUtil.toInt(userProfileModel.status) != 1 && ConvertVoUtil.toBooleanOrDefault(userProfileModel.isActive, true);// status=1 认为是未激活
        clientModel.dob = userProfileModel.dob;
        clientModel.ver = ConvertVoUtil.toInt(userProfileModel.ver);
        // latestVer starts equal to ver, so a freshly converted profile is not stale.
        clientModel.latestVer = clientModel.ver;
        clientModel.uid = ConvertVoUtil.toLong(userProfileModel.uid);
        clientModel.avatarMediaId = userProfileModel.avatarMediaId;
        // Media-id URIs are converted to an HTTP URL. If the conversion throws, the stack trace is
        // printed and the original value is kept.
        if (!TextUtils.isEmpty(clientModel.avatarMediaId) && MediaIdManager.isMediaIdUri(clientModel.avatarMediaId))
            // media Id 需要转换成 HttpUrl 才能使用
            try {
                clientModel.avatarMediaId = MediaIdManager.transferToHttpUrl(clientModel.avatarMediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        clientModel.city = userProfileModel.city;
        clientModel.gender = userProfileModel.gender;
        clientModel.mobile = userProfileModel.mobile;
        clientModel.nick = userProfileModel.nick;
        clientModel.nickPinyin = userProfileModel.nickPinyin;
        clientModel.stateCode = userProfileModel.stateCode;
        clientModel.labels = userProfileModel.labels;
        clientModel.authOrgs = AuthOrgObject.fromIdlList(userProfileModel.authOrgs);
        clientModel.isDataComplete = ConvertVoUtil.toBoolean(userProfileModel.isDataComplete);
        clientModel.isOrgUser = ConvertVoUtil.toBoolean(userProfileModel.isOrgUser);
        clientModel.realName = userProfileModel.name;
        // A missing type means an ordinary user, USER_TYPE_PERSON (0).
        if (userProfileModel.type == null) {
            clientModel.userType = USER_TYPE_PERSON;
        } else {
            clientModel.userType = userProfileModel.type;
        }
        clientModel.extension = userProfileModel.extension;
        processExtension(userProfileModel.extension, clientModel);
        clientModel.dingTalkId = userProfileModel.dingTalkId;
        clientModel.email = userProfileModel.email;
        clientModel.activeTime = ConvertVoUtil.toLong(userProfileModel.activeTime);
        clientModel.status = ConvertVoUtil.toInt(userProfileModel.status);
        // An empty or null orgEmail becomes "". The result is null if no decryption component is
        // available.
        clientModel.orgEmail = staticDataDecrypt(userProfileModel.orgEmail);
        clientModel.industryCode = ConvertVoUtil.toInt(userProfileModel.industryCode);
        clientModel.industry = userProfileModel.industry;
        clientModel.numberType = ConvertVoUtil.toInt(userProfileModel.numberType);
        clientModel.workMobile = userProfileModel.workMobile;
        clientModel.workMobileStateCode = userProfileModel.workMobileStateCode;
        clientModel.orgInfo = AuthOrgObject.fromIdl(userProfileModel.orgInfo);
        clientModel.bizOrgInfo = AuthOrgObject.fromIdl(userProfileModel.businessCardOrgInfo);
        clientModel.orgIdList = userProfileModel.orgIdList;
        clientModel.settings = UserProfileSettingsObject.fromIDLModel(userProfileModel.settings);
        clientModel.jobPosition = userProfileModel.jobPosition;
        clientModel.orgInfoStr = userProfileModel.orgInfoStr;
        clientModel.registerOrgName = userProfileModel.registerOrgName;
        clientModel.registerOrgId = ConvertVoUtil.toLong(userProfileModel.registerOrgId);
        clientModel.registerIdentity = ConvertVoUtil.toInt(userProfileModel.registerIdentity);
        clientModel.registerReasonCode = userProfileModel.registerReasonCode;
        clientModel.accountEmail = userProfileModel.accountEmail;
        clientModel.familyOrgInfos = userProfileModel.familyOrgInfos;
        clientModel.tagCodes = userProfileModel.tagCodes;
        clientModel.nickV2 = userProfileModel.nickV2;
        clientModel.nickPinyinV2 = userProfileModel.nickPinyinV2;
        clientModel.uidCipher = userProfileModel.uidCipher;
        // The converter is optional. Without one, the profile is returned as converted above.
        UserProfileLocalizationConverter localizationConverter = UserEngineInterface.getInterfaceImpl().getUserProfileLocalizationConverter();
        if (localizationConverter != null) {
            localizationConverter.convert(clientModel);
        }
        return clientModel;
    }

    /** 异步收敛fromIDLModel **/
    protected static final int ERROR_CODE_CONVERT_PROFILE_FAIL = 1001;
    protected static final int ERROR_CODE_CONVERT_PROFILE_PARAM_NULL = 1002;

    /**
     * With a null listener, nothing runs and nothing is reported. A null model is reported as
     * onException with code "1002", posted through MainLooperHandler rather than called directly.
     * Otherwise fromIDLModel runs on a new worker thread. Its result, or code "1001" if it throws
     * any Exception, is posted back the same way.
     */
    public static void fromIDLModelSafe(final UserProfileModel userProfileModel, final ApiEventListener<UserProfileObject> listener) {
        if (listener == null) return;
        if (userProfileModel == null) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(String.valueOf(ERROR_CODE_CONVERT_PROFILE_PARAM_NULL),
                            "UserProfileObject.fromIDLModelSafe param is null");
                }
            });
            return;
        }
        AndTools.newThread(UserProfileObject.TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserProfileObject conOBj = UserProfileObject.fromIDLModel(userProfileModel);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(conOBj);
                        }
                    });
                } catch (Exception e) {
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(String.valueOf(ERROR_CODE_CONVERT_PROFILE_FAIL),
                                    "UserProfileObject.fromIDLModelSafe fail");
                        }
                    });
                }
            }
        });
    }

    /**
     * Conversion is all or nothing. An empty or null list reports "1002", and if any element
     * throws, only "1001" is delivered, with no partial list. A null element becomes a null entry,
     * because fromIDLModel returns null for it.
     */
    public static void fromIDLModelSafe(final List<UserProfileModel> userProfileModelList, final ApiEventListener<List<UserProfileObject>> listener) {
        if (listener == null) return;
        if (CollectionUtils.isEmpty(userProfileModelList)) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(String.valueOf(ERROR_CODE_CONVERT_PROFILE_PARAM_NULL),
                            "UserProfileObject.fromIDLModelSafe param is null");
                }
            });
            return;
        }
        AndTools.newThread(UserProfileObject.TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<UserProfileObject> conObjList = new ArrayList<>();
                    for (UserProfileModel model : userProfileModelList) {
                        conObjList.add(UserProfileObject.fromIDLModel(model));
                    }
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(conObjList);
                        }
                    });
                } catch (Exception e) {
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(String.valueOf(ERROR_CODE_CONVERT_PROFILE_FAIL),
                                    "UserProfileObject.fromIDLModelSafe fail");
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes each org as a JSON object with orgId, orgName and logoMediaId. A null or empty list
     * gives "". An entry whose put throws JSONException is left out and the rest continue.
     */
    private String getAuthOrgString(List<AuthOrgObject> list) {
        if (null == list || list.isEmpty())
            return "";
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            AuthOrgObject obj = list.get(i);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("orgId", obj.orgId);
                jsonObj.put("orgName", obj.orgName);
                jsonObj.put("logoMediaId", obj.logoMediaId);
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Reads the format written by getAuthOrgString. Empty input gives null, and any JSONException
     * also gives null; that includes malformed text, a non-object element, or a missing key, since
     * getString throws for absent keys. "[]" gives an empty list.
     */
    private static List<AuthOrgObject> getAuthOrgList(String jsonStr) {
        List<AuthOrgObject> authOrgList = null;
        JSONArray jsonArray;
        try {
            if (TextUtils.isEmpty(jsonStr))
                return authOrgList;
            jsonArray = new JSONArray(jsonStr);
            int length = jsonArray.length();
            authOrgList = new ArrayList<AuthOrgObject>();
            for (int i = 0; i < length; i++) {
                AuthOrgObject obj = new AuthOrgObject();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                obj.orgId = jsonObj.getString("orgId");
                obj.orgName = jsonObj.getString("orgName");
                obj.logoMediaId = jsonObj.getString("logoMediaId");
                authOrgList.add(obj);
            }
        } catch (JSONException e) {
            return null;
        }
        return authOrgList;
    }

    /**
     * True only when extensionMap has a dingSIMCard value that parses as an integer above 0. For
     * example, "2" gives true and "0" gives false. A value that is not an integer, including a
     * null value, throws NumberFormatException to the caller.
     */
    public boolean isDingSimCard() {
        return extensionMap != null &&
                extensionMap.containsKey("dingSIMCard") &&
                Integer.valueOf(extensionMap.get("dingSIMCard")) > 0;
    }

    /**
     * ext is passed where a UserProfileObject is expected, so the result is a new plain
     * UserProfileObject holding the copied fields, not an extension object.
     */
    public static UserProfileObject getUserProfile(UserProfileExtensionObject ext) {
        return copyUserProfile(ext);
    }

    public static UserProfileObject copyUserProfile(UserProfileObject other) {
        return copyUserProfile(other, null);
    }

    /**
     * Shallow copy of other into userObj, or into a new object when userObj is null. A null source
     * returns userObj unchanged, which may be null. References such as labels, authOrgs, settings
     * and orgInfo are shared, not cloned. tag, isActive2, isMyLocalContact and mUserTitleConfig
     * are never assigned, so they keep userObj's values.
     */
    public static UserProfileObject copyUserProfile(UserProfileObject other, UserProfileObject userObj) {
        if (other == null) {
            return userObj;
        }

        if (userObj == null) {
            userObj = new UserProfileObject();
        }

        userObj.avatarMediaId = other.avatarMediaId;
        userObj.city = other.city;
        userObj.dob = other.dob;
        userObj.gender = other.gender;
        userObj.isActive = other.isActive;
        userObj.mobile = other.mobile;
        userObj.nick = other.nick;
        userObj.nickPinyin = other.nickPinyin;
        userObj.alias = other.alias;
        userObj.aliasPinyin = other.aliasPinyin;
        userObj.stateCode = other.stateCode;
        userObj.uid = other.uid;
        userObj.ver = other.ver;
        userObj.latestVer = other.latestVer;
        userObj.labels = other.labels;
        userObj.authOrgs = other.authOrgs;
        userObj.isDataComplete = other.isDataComplete;
        userObj.isOrgUser = other.isOrgUser;
        userObj.realName = other.realName;
        userObj.userType = other.userType;
        userObj.extension = other.extension;
        // extensionMap and personStatus are rebuilt by parsing the copied extension, not copied
        // from other. With an empty extension they keep userObj's previous values.
        processExtension(other.extension, userObj);

        userObj.nickAlpha = other.nickAlpha;
        userObj.dingTalkId = other.dingTalkId;
        userObj.email = other.email;
        userObj.activeTime = other.activeTime;
        userObj.status = other.status;
        userObj.orgEmail = other.orgEmail;
        userObj.industryCode = other.industryCode;
        userObj.industry = other.industry;
        userObj.numberType = other.numberType;
        userObj.workMobileStateCode = other.workMobileStateCode;
        userObj.workMobile = other.workMobile;
        userObj.orgInfo = other.orgInfo;
        userObj.bizOrgInfo = other.bizOrgInfo;
        userObj.orgIdList = other.orgIdList;
        userObj.settings = other.settings;
        userObj.jobPosition = other.jobPosition;
        userObj.isFriend = other.isFriend;
        userObj.orgInfoStr = other.orgInfoStr;
        userObj.registerOrgName = other.registerOrgName;
        userObj.registerOrgId = other.registerOrgId;
        userObj.registerIdentity = other.registerIdentity;
        userObj.registerReasonCode = other.registerReasonCode;
        userObj.accountEmail = other.accountEmail;
        userObj.familyOrgInfos = other.familyOrgInfos;
        userObj.tagCodes = other.tagCodes;
        userObj.nickV2 = other.nickV2;
        userObj.nickPinyinV2 = other.nickPinyinV2;
        userObj.uidCipher = other.uidCipher;
        return userObj;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is uid alone, and only for exactly the same runtime class. An instance of a
        // subclass never equals a UserProfileObject, even with the same uid.
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        UserProfileObject other = (UserProfileObject) o;
        return uid == other.uid;
    }

    @Override
    public int hashCode() {
        // Uses only uid, so it stays consistent with equals. The result is 31 * 17 plus the folded
        // uid; for example, uid 5 gives 527 + 5 = 532. The XOR of the high and low 32 bits lets
        // uids above the int range still change the result.
        int prime = 31;
        int result = 17;
        return prime * result + (int) (uid ^ (uid >>> 32));
    }

    /**
     * The same key name is passed to both encrypt and decrypt, and a value only round-trips if the
     * two match.
     */
    private static final String DATA_ENCRYPT_APP_KEY = "YOUR_DATA_ENCRYPT_APP_KEY";

    /**
     * Returns null when SecurityGuardManager or its static encryption component is unavailable;
     * otherwise it returns the component's output. The first argument is the same in
     * staticDataDecrypt.
     */
    public static String staticDataEncrypt(String valueToBeEncoded) {
        String encrypedValue = null;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (null != securityGuardManager) {
            IStaticDataEncryptComponent dataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
            if (dataEncryptComponent != null) {
                encrypedValue = dataEncryptComponent.staticSafeEncrypt(16, DATA_ENCRYPT_APP_KEY, valueToBeEncoded);
            }
        }
        return encrypedValue;
    }

    public static String staticDataDecrypt(String valueToBeDecoded) {
        // Empty or null input returns "" without touching the security component. Otherwise the
        // result is null when no component is available.
        if (TextUtils.isEmpty(valueToBeDecoded)) return "";
        String decoededValue = null;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (null != securityGuardManager) {
            IStaticDataEncryptComponent dataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
            if (dataEncryptComponent != null) {
                decoededValue = dataEncryptComponent.staticSafeDecrypt(16, DATA_ENCRYPT_APP_KEY, valueToBeDecoded);
            }
        }
        return decoededValue;
    }

    /**
     * Loads once through ContactInterface while the field is null. If that call returns null, the
     * field stays null and the next call tries again.
     */
    public Map<String, UserTitleConfig> getUserTitleConfig() {
        if (null == mUserTitleConfig) {
            mUserTitleConfig = ContactInterface.getInterfaceImpl().getUserTitleConfig(this);
        }
        return mUserTitleConfig;
    }

    /**
     * True when a newer version than the held one is known. fromIDLModel sets both values equal.
     */
    public boolean isStale() {
        return ver < latestVer;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor. writeValue keeps a null
        // Boolean, and readValue restores it. Primitive booleans are written as one byte, 1 or 0.
        dest.writeValue(isActive);
        dest.writeByte((byte) (isActive2 ? 1 : 0));
        // A null dob is written as -1, the marker the constructor turns back into null.
        dest.writeLong(dob != null ? dob.getTime() : -1L);
        dest.writeInt(ver);
        dest.writeLong(uid);
        dest.writeString(avatarMediaId);
        dest.writeString(city);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeString(workMobile);
        dest.writeString(nick);
        dest.writeString(nickPinyin);
        dest.writeString(alias);
        dest.writeString(aliasPinyin);
        dest.writeString(stateCode);
        dest.writeString(workMobileStateCode);
        dest.writeLong(tag);
        dest.writeStringList(labels);
        dest.writeList(authOrgs);
        dest.writeByte((byte) (isDataComplete ? 1 : 0));
        dest.writeByte((byte) (isOrgUser ? 1 : 0));
        dest.writeString(realName);
        dest.writeInt(userType);
        dest.writeString(extension);
        dest.writeString(nickAlpha);
        dest.writeString(dingTalkId);
        dest.writeString(email);
        dest.writeLong(activeTime);
        dest.writeInt(status);
        dest.writeString(orgEmail);
        dest.writeInt(industryCode);
        dest.writeString(industry);
        dest.writeInt(numberType);
        dest.writeSerializable(orgInfo);
        dest.writeList(orgIdList);
        dest.writeSerializable(settings);
        dest.writeString(jobPosition);
        dest.writeLong(latestVer);
        dest.writeSerializable(extensionMap);
        dest.writeByte((byte) (isMyLocalContact ? 1 : 0));
        // Count first, then key/value pairs. A null map writes -1 and no entries.
        dest.writeInt(mUserTitleConfig != null ? mUserTitleConfig.size() : -1);
        if (mUserTitleConfig != null) {
            for (Map.Entry<String, UserTitleConfig> entry : mUserTitleConfig.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeSerializable(entry.getValue());
            }
        }
        dest.writeList(personStatus);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeString(orgInfoStr);
        dest.writeSerializable(bizOrgInfo);
        dest.writeString(registerOrgName);
        dest.writeLong(registerOrgId);
        dest.writeInt(registerIdentity);
        dest.writeString(registerReasonCode);
        dest.writeString(accountEmail);
        dest.writeList(familyOrgInfos);
        dest.writeList(tagCodes);
        dest.writeString(nickV2);
        dest.writeString(nickPinyinV2);
        dest.writeString(uidCipher);
    }

    /**
     * Android rebuilds profiles through this static field, which delegates to the Parcel
     * constructor. newArray only allocates an array of nulls.
     */
    public static final Creator<UserProfileObject> CREATOR = new Creator<UserProfileObject>() {
        @Override
        public UserProfileObject createFromParcel(Parcel in) {
            return new UserProfileObject(in);
        }

        @Override
        public UserProfileObject[] newArray(int size) {
            return new UserProfileObject[size];
        }
    };
}
