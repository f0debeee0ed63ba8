/*
 * Holds the signed-in user's id and profile in a lazily created singleton and answers questions
 * about them. The profile is loaded once, from a binary file store or else from JSON in contact
 * storage. It is then localized and cached in memory. Saves write both forms on a background
 * thread. Organization queries walk the profile's employee list, with org names cached until the
 * profile is replaced. It also encodes user ids as media-id strings and lazily parses user-tag
 * config from app preferences, and clear() drops all of this, including the singleton itself.
 */
package com.alibaba.android.dingtalk.userbase;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.gsonfix.DefaultDateTypeAdapterFix;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject$$Scheme;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FilePreferences;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.GsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.ShareLoginStatusUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.obuf.android.OBuf;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.wukong.auth.AuthService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UserEngine {
    public static final String TAG = "UserEngine";
    private static final String INDIA_CODE = "91";
    private static final String MALAYSIA_CODE = "60";
    private static final String CHINA_CODE = "86";
    private static final String HK_CODE = "852";
    private static final String MACAU_CODE = "853";
    private static final String TAIWAN_CODE = "886";
    /**
     * Sentinel meaning the uid has not been resolved yet; getCurrentUid looks it up only while uid
     * holds this value.
     */
    private static final long INVALID_UID = -2;
    private static final String AVATAR_KEY = "user_avatar";

    /**
     * In-memory profile shared by every getter, written by the loader, setCurrentUserProfile and
     * clear(); the plain getters further down read it directly without triggering a load.
     */
    UserProfileExtensionObject currentProfile;
    private static volatile UserEngine instance;
    private static Gson gson;
    private long uid = INVALID_UID;
    /**
     * Both tag collections stay null until loadUserTags fills them together.
     */
    private volatile Map<String, UserTag> userTagMapping;
    private volatile List<String> userTagPriority;
    /**
     * Maps orgId to name, filled by getOrgNameByOrgId from the profile and emptied whenever
     * setCurrentUserProfile swaps the profile.
     */
    private Map<Long, String> orgNameCache = new ConcurrentHashMap<Long, String>();
    private UserProfileLocalizationConverter localizationConverter;

    /**
     * Takes the converter from the ContactInterface implementation when one is registered;
     * otherwise it stays null and loaded profiles are not converted.
     */
    private UserEngine() {
        ContactInterface interfaceImpl = ContactInterface.getInterfaceImpl();
        if (interfaceImpl != null) {
            localizationConverter = interfaceImpl.getUserProfileLocalizationConverter();
        }
    }

    public UserProfileLocalizationConverter getUserProfileLocalizationConverter() {
        return localizationConverter;
    }

    @Deprecated
    public void setUserProfileLocalizationConverter(UserProfileLocalizationConverter localizationConverter) {
        this.localizationConverter = localizationConverter;
    }

    /**
     * Double-checked creation on the class lock; the shared Gson is built in the same step, so it
     * exists as soon as the first instance does.
     */
    public static UserEngine getInstance() {
        if (instance == null) {
            synchronized (UserEngine.class) {
                if (instance == null) {
                    instance = new UserEngine();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DefaultDateTypeAdapterFix());
                    gsonBuilder.serializeNulls()
                            .disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation();
                    gson = gsonBuilder.create();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the profile once per engine under the class lock. Example: for uid 1001 it first reads
     * bytes from folder "1001", key "my_user_model". If those are missing or fail to decode, it
     * reads JSON under "my_user_model1001", and a successful parse is written back as bytes so the
     * next cold load takes the binary path. Returns null if both sources fail, and then logs the
     * collected reason.
     */
    public final UserProfileExtensionObject getCurrentUserProfile() {
        String error = null;
        if (currentProfile == null) {
            ContactInterface interfaceImpl = ContactInterface.getInterfaceImpl();
            // Checked again inside the lock so only one thread loads; threads that waited see the
            // loaded value and skip the work.
            synchronized (UserEngine.class) {
                if (currentProfile == null) {
                    try {
                        byte[] currentProfileData = FilePreferences.getBytes(
                                String.valueOf(getCurrentUid()),
                                "my_user_model");
                        if (currentProfileData != null && currentProfileData.length > 0) {
                            currentProfile = OBuf.toObject(currentProfileData, UserProfileExtensionObject.class, false, new Scheme.Builder() {
                                @Override
                                public Scheme build() {
                                    return new UserProfileExtensionObject$$Scheme();
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // A bad binary record is not fatal; the JSON fallback below still runs
                        // because currentProfile is still null.
                        e.printStackTrace();
                    }
                    if (currentProfile == null) {
                        try {
                            String currentProfileJson = interfaceImpl.getJsonContentByKey("my_user_model"
                                    + getCurrentUid());
                            if (!TextUtils.isEmpty(currentProfileJson)) {
                                JsonReader reader = new JsonReader(new StringReader(currentProfileJson));
                                // Lenient reading accepts slightly malformed stored JSON instead
                                // of failing the whole load.
                                reader.setLenient(true);
                                UserProfileExtensionObject userProfile = GsonProxy.fromJson(getGson(), reader, UserProfileExtensionObject.class);
                                if (userProfile != null) {
                                    currentProfile = userProfile;
                                    try {
                                        byte[] currentProfileData = OBuf.toByteArray(currentProfile, new Scheme.Builder() {
                                            @Override
                                            public Scheme build() {
                                                return new UserProfileExtensionObject$$Scheme();
                                            }
                                        });
                                        // Caches the JSON result as bytes; a failure here costs
                                        // only the faster path next time, since currentProfile is
                                        // already set.
                                        FilePreferences.putBytes(
                                                String.valueOf(getCurrentUid()),
                                                "my_user_model",
                                                currentProfileData);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    error = "get user extention json convert to object null";
                                }
                            } else {
                                error = "get user extention json data null: " + getCurrentUid();
                            }
                        } catch (Throwable e) {
                            error = "get user extention exception:" + e.getMessage();
                            e.printStackTrace();
                        }
                    }

                    // The byte write-back above happens before conversion, so the stored bytes
                    // hold the unconverted profile.
                    if (localizationConverter != null) {
                        if (currentProfile != null) {
                            localizationConverter.convert(currentProfile);
                        }
                    }
                    // Called even when currentProfile is still null after both sources failed.
                    OrgListFetcher.getInstance().saveOrgIdList(currentProfile);
                }
            }
        }
        if (currentProfile == null) {
            traceLog(StringUtils.concat("return get user extention null, ", error));
        }
        return currentProfile;
    }

    /**
     * Replaces the in-memory profile without saving it; null is allowed and only logged, and it
     * makes the next getCurrentUserProfile call reload from storage.
     */
    public void setCurrentUserProfile(final UserProfileExtensionObject extensionObject) {
        if (extensionObject == null) {
            traceLog("set user extention null");
        }
        synchronized (UserEngine.class) {
            currentProfile = extensionObject;
            // Cached names came from the old profile's employee list, so they are dropped with it,
            // under the same lock the loader uses.
            orgNameCache.clear();
        }
    }

    // Persists the profile on a background thread
    public void saveUserProfile(final UserProfileExtensionObject extensionObject, final long uid) {
        AndTools.newThread(UserEngine.class.getName()).start(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a partial profile with the feature switch on is merged: it copies the
                    // extensions from the stored login info for uid and then becomes the current
                    // profile. Other profiles are saved without touching memory.
                    if (extensionObject != null && extensionObject.partial && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_user_merge_partial_profile")) {
                        final UserProfileExtensionObject loginUserInfo = ContactInterface.getInterfaceImpl().getLoginUserInfo(uid);
                        if (loginUserInfo != null) {
                            extensionObject.copyExtensions(loginUserInfo);
                        }
                        setCurrentUserProfile(extensionObject);
                    }

                    try {
                        // Each storage step has its own try, so a failed binary write does not
                        // stop the JSON write below.
                        byte[] currentProfileData = OBuf.toByteArray(extensionObject, new Scheme.Builder() {
                            @Override
                            public Scheme build() {
                                return new UserProfileExtensionObject$$Scheme();
                            }
                        });
                        // The org id list is refreshed only when encoding produced bytes.
                        if (currentProfileData != null && currentProfileData.length > 0) {
                            FilePreferences.putBytes(String.valueOf(uid), "my_user_model",
                                currentProfileData);
                            OrgListFetcher.getInstance().saveOrgIdList(extensionObject);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    try {
                        // The same profile is also kept as JSON, which is the fallback source
                        // getCurrentUserProfile reads.
                        final String dataStr = GsonProxy.toJson(getGson(), extensionObject);
                        if (!TextUtils.isEmpty(dataStr)) {
                            ContactInterface.getInterfaceImpl().insertOrReplaceJson("my_user_model" + uid, dataStr);
                        }
                    } catch (Throwable exception1) {
                        TraceUtils.logTraceErrorLegacy("RimetApplication", exception1.getMessage());
                    }

                } catch (Exception exception) {
                    TraceUtils.logTraceErrorLegacy("RimetApplication", exception.getMessage());
                } catch (Throwable throwable) {
                    TraceUtils.logTraceErrorLegacy("RimetApplication", throwable.getMessage());
                }
            }
        });
    }

    /**
     * Resolves lazily, first from the pref_user_id preference, then from the auth service's open
     * id. Any result other than the sentinel is cached, including 0 or negatives, which are
     * logged. Only a result equal to -2 makes the next call look it up again.
     */
    public long getCurrentUid() {
        if (uid == INVALID_UID) {
            traceLog("Uid is invalid and get from sp");
            uid = PreferenceUtils.getLong(DingtalkBase.getInstance().getApplication(), "pref_user_id", INVALID_UID);
            if (INVALID_UID == uid) {
                traceLog("key: pref_user_id is invalid");
                uid = AuthService.getInstance().getOpenId();
                if (uid <= 0) {
                    traceLog("auth open id is " + uid);
                }
            }
            // Login status is marked with whatever value was resolved, valid or not.
            ShareLoginStatusUtils.markLoggedIn(uid);
        }
        return uid;
    }

    /**
     * Deletes both stored forms for uid on a background thread; the in-memory profile and uid are
     * left as they are.
     */
    public void clearUserProfile(final long uid) {
        AndTools.newThread("UserEngine").start(new Runnable() {
            @Override
            public void run() {
                traceLog(StringUtils.concat("clear user extention: ", String.valueOf(
                        uid)));
                ContactInterface.getInterfaceImpl().deleteJsonContentByKey("my_user_model"
                        + uid);
                FilePreferences.putBytes(String.valueOf(uid), "my_user_model",
                        null);
            }
        });
    }

    /**
     * Stores uid even when it is not positive, only logging it; since it replaces the sentinel,
     * getCurrentUid will not look the uid up again.
     */
    public void setCurrentUid(long uid) {
        if (uid <= 0) {
            traceLog(StringUtils.concat("set uid invalid, ", String.valueOf(
                    uid)));
        }
        this.uid = uid;
        ShareLoginStatusUtils.markLoggedIn(this.uid);
    }

    /**
     * Returns the empty string when there is no profile or the nick is empty. Like the getters
     * below, it reads currentProfile directly and never triggers a load.
     */
    public String getCurrentNick() {
        if(currentProfile != null) {
            String nick = currentProfile.nick;
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }
        }
        return "";
    }

    /**
     * Returns the field as stored, which can be null; the empty string covers only a missing
     * profile.
     */
    public String getCurrentMediaId() {
        if (currentProfile != null) {
            return currentProfile.avatarMediaId;
        }
        return "";
    }

    public String getCurrentMobile() {
        if (currentProfile != null) {
            return currentProfile.mobile;
        }
        return "";
    }

    /**
     * Compares the profile's stateCode to a fixed code string; the result is false when no profile
     * is held.
     */
    public boolean isIndian() {
        if (currentProfile == null) {
            return false;
        } else {
            return TextUtils.equals(currentProfile.stateCode, INDIA_CODE);
        }
    }

    public boolean isMalaysia() {
        if (currentProfile == null) {
            return false;
        } else {
            return TextUtils.equals(currentProfile.stateCode, MALAYSIA_CODE);
        }
    }

    /**
     * Any one of four code strings counts as a match here.
     */
    public boolean isChina() {
        if (currentProfile == null) {
            return false;
        } else {
            return TextUtils.equals(currentProfile.stateCode, CHINA_CODE)
                    || TextUtils.equals(currentProfile.stateCode, HK_CODE)
                    || TextUtils.equals(currentProfile.stateCode, MACAU_CODE)
                    || TextUtils.equals(currentProfile.stateCode, TAIWAN_CODE);
        }
    }

    // Whether the user has manage permission in any organization
    public boolean isOrgManager() {
        boolean manager = false;
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile != null && !CollectionUtils.isEmpty(profile.orgEmployees)) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null && employee.orgDetail != null && employee.orgDetail.managePermission) {
                    manager = true;
                    break;
                }
            }

        }

        return manager;
    }

    /**
     * Returns the first non-null entry with the given orgId, or null when there is no profile, no
     * list or no match.
     */
    public OrgEmployeeExtensionObject getOrgEmployee(long orgId) {
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile == null) {
            return null;
        }

        if (profile.orgEmployees == null) {
            return null;
        }

        for (OrgEmployeeExtensionObject orgEmployee : profile.orgEmployees) {
            if (orgEmployee == null || orgEmployee.orgId != orgId) {
                continue;
            }
            return orgEmployee;
        }

        return null;
    }

    public boolean hasOrgEmployees() {
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile == null) {
            return false;
        } else {
            return profile.orgEmployees != null && !profile.orgEmployees.isEmpty();
        }

    }

    /**
     * Only the first entry for orgId is checked: the result is true when its roles contain 1, and
     * false when roles is null.
     */
    public boolean isOrgMaster(long orgId) {
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile == null || profile.orgEmployees == null) {
            return false;
        }

        boolean isMaster = false;
        for (OrgEmployeeExtensionObject orgEmployee : profile.orgEmployees) {
            if (orgEmployee == null || orgEmployee.orgId != orgId) {
                continue;
            }

            if (orgEmployee.roles == null) {
                return false;
            }

            isMaster = orgEmployee.roles.contains(1);
            break;
        }

        return isMaster;
    }

    /**
     * Same lookup as isOrgMaster, but role 2 also counts.
     */
    public boolean isOrgAdmin(long orgId) {
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile == null || profile.orgEmployees == null) {
            return false;
        }

        for (OrgEmployeeExtensionObject orgEmployee : profile.orgEmployees) {
            if (orgEmployee == null || orgEmployee.orgId != orgId) {
                continue;
            }

            return orgEmployee.roles == null ? false : orgEmployee.roles.contains(1) || orgEmployee.roles.contains(2);
        }

        return false;
    }

    /**
     * Entries without orgDetail are skipped, so a later entry with the same orgId can still supply
     * the settings; a found entry can still yield null settings.
     */
    public OrganizationSettingsObject getOrganizationSetting(long orgId) {
        UserProfileExtensionObject profile = getCurrentUserProfile();
        if (profile == null || profile.orgEmployees == null) {
            return null;
        }

        for (OrgEmployeeExtensionObject orgEmployee : profile.orgEmployees) {
            if (orgEmployee == null || orgEmployee.orgId != orgId || orgEmployee.orgDetail == null) {
                continue;
            }

            return orgEmployee.orgDetail.settingsObject;
        }

        return null;
    }

    /**
     * Example: with employees for orgs 5 and 7 and an empty cache, asking for 7 caches both names
     * on the way and returns the second; a later call for 5 hits the cache. Entries with id 0 or
     * an empty name are never cached. An orgId of 0 returns null at once, and a miss returns null.
     * Reads currentProfile without loading it.
     */
    public String getOrgNameByOrgId(long orgId) {
        if (orgId == 0) {
            return null;
        }

        String result = orgNameCache.get(orgId);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        if (currentProfile != null && currentProfile.orgEmployees != null && currentProfile.orgEmployees.size() > 0) {
            for (OrgEmployeeExtensionObject orgEmployee : currentProfile.orgEmployees) {
                if (orgEmployee == null || orgEmployee.orgId == 0 || TextUtils.isEmpty(orgEmployee.orgName)) {
                    continue;
                }
                orgNameCache.put(orgEmployee.orgId, orgEmployee.orgName);
                if (orgEmployee.orgId == orgId) {
                    return orgEmployee.orgName;
                }
            }
        }

        return result;
    }

    /**
     * Takes the orgId of the first employee entry, or 0 when there is no profile or the list is
     * empty.
     */
    public Long getOrgId() {
        Long result = 0L;
        if (currentProfile != null && currentProfile.orgEmployees != null && currentProfile.orgEmployees.size() > 0) {
            result = currentProfile.orgEmployees.get(0).orgId;
        }

        return result;
    }

    /**
     * Null-safe flag read from the org settings; a missing link anywhere in the chain gives false.
     */
    public boolean isCcpOrg(OrgEmployeeExtensionObject orgEmployee) {
        return orgEmployee != null
                && orgEmployee.orgDetail != null
                && orgEmployee.orgDetail.settingsObject != null
                && orgEmployee.orgDetail.settingsObject.isCcp;
    }

    public boolean isCcpOrgAuth(OrgEmployeeExtensionObject orgEmployee) {
        return orgEmployee != null
                && orgEmployee.orgDetail != null
                && orgEmployee.orgDetail.settingsObject != null
                && orgEmployee.orgDetail.settingsObject.isCcpAuth;
    }

    /**
     * Returns the first matching entry's orgUserName, which may itself be null; also null when
     * nothing matches or no profile is loaded.
     */
    public String getOrgUserName(long orgId) {
        if (currentProfile != null && currentProfile.orgEmployees != null && currentProfile.orgEmployees.size() > 0) {
            for (OrgEmployeeExtensionObject orgEmployee : currentProfile.orgEmployees) {
                if (orgEmployee == null || orgEmployee.orgId != orgId) {
                    continue;
                }
                return orgEmployee.orgUserName;
            }
        }

        return null;
    }

    /**
     * True as soon as any employee has role 1 or 2, or has an empSetting in an org whose settings
     * enable openInvite; false when there is no profile or no employees.
     */
    public boolean showOrgInvite() {
        if (currentProfile == null || currentProfile.orgEmployees == null || !(currentProfile.orgEmployees.size() > 0)) {
            return false;
        }

        for (OrgEmployeeExtensionObject orgEmployee : currentProfile.orgEmployees) {
            if (orgEmployee == null) {
                continue;
            }

            if (orgEmployee.roles != null && (orgEmployee.roles.contains(Integer.valueOf(1))
                    || orgEmployee.roles.contains(Integer.valueOf(2)))) {
                return true;
            }

            if (orgEmployee.empSetting != null
                    && orgEmployee.orgDetail != null
                    && orgEmployee.orgDetail.settingsObject != null
                    && orgEmployee.orgDetail.settingsObject.openInvite) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the Gson with the same settings as getInstance after clear() has dropped it.
     */
    public Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DefaultDateTypeAdapterFix());
            gsonBuilder.serializeNulls()
                    .disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Resets the uid to the sentinel and drops the profile, Gson and singleton, so the next
     * getInstance builds a fresh engine with empty caches and unloaded tags. Stored profile data
     * stays; clearUserProfile deletes it.
     */
    public void clear() {
        traceLog("clear user extention");
        currentProfile = null;
        uid = INVALID_UID;
        ShareLoginStatusUtils.clearLoginStatus();

        gson = null;
        instance = null;
    }

    /**
     * Wraps uid as the sequence of a JPG-typed MediaId, turns that into its string form and
     * URL-encodes it as UTF-8; either encoding error gives null.
     */
    public String encodeUid(long uid) {
        MediaId mediaId = new MediaId(MediaType.IMAGE_JPG);
        mediaId.setSequence(uid);
        try {
            return URLEncoder.encode(MediaIdManager.transferToMediaIdFrom(mediaId), "UTF-8");
        } catch (MediaIdEncodingException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Reverses encodeUid: URL-decodes, parses the media id and returns its sequence; any exception
     * is logged and yields null.
     */
    public static Long decodeUid(String uidStr) {
        Long result = null;
        try {
            MediaId mediaId = MediaIdManager.transferToMediaIdObj(URLDecoder.decode(uidStr, "UTF-8"));
            result = mediaId.getSequence();
        } catch (Exception e) {
            traceLog(StringUtils.concat("decodeUid error, errorMsg=", e.getMessage()));
        }
        return result;
    }

    /**
     * Held only in memory, so clear() drops it along with the instance.
     */
    private boolean newUser;
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return this.newUser;
    }

    /**
     * One tag entry from the tag config: mark comes from key "m" and uri from key "u", with
     * missing keys read as empty strings.
     */
    public static class UserTag {
        public String uri;
        public String mark;
    }

    /**
     * Parses the tag config preference in one pass. Key "p" holds an int array that is kept, in
     * order, as strings. Every other key is a group whose object items become UserTags keyed
     * "group-item". Example: {"p":[3,1],"vip":{"gold":{"m":"a","u":"b"}}} gives priority ["3","1"]
     * and the mapping key "vip-gold". An empty config returns early and leaves both fields null.
     */
    private void loadUserTags() {
        String tagConfig = PreferenceUtils.getAppString("pref_key_user_profile_tags");
        if (TextUtils.isEmpty(tagConfig)) {
            return;
        }

        List<String> priority = new CopyOnWriteArrayList<String>();
        Map<String, UserTag> mapping = new ConcurrentHashMap<String, UserTag>();
        try {
            // Both collections are published after parsing, even on a JSON error, so such an
            // error leaves them partly filled rather than null, and the getters will not retry.
            JSONObject rootJson = new JSONObject(tagConfig);
            Iterator<String> iterator = rootJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if ("p".equals(key)) {
                    JSONArray priorityArray = rootJson.optJSONArray(key);
                    for (int i = 0; i < priorityArray.length(); i++) {
                        priority.add(String.valueOf(priorityArray.optInt(i)));
                    }
                } else {
                    JSONObject tagGroupJson = rootJson.optJSONObject(key);
                    if (tagGroupJson != null) {
                        Iterator<String> itemIterator = tagGroupJson.keys();
                        while (itemIterator.hasNext()) {
                            String itemKey = itemIterator.next();
                            JSONObject tagJson = tagGroupJson.optJSONObject(itemKey);
                            if (tagJson != null) {
                                UserTag userTag = new UserTag();
                                userTag.mark = tagJson.optString("m");
                                userTag.uri = tagJson.optString("u");
                                mapping.put(StringUtils.concat(key, "-", itemKey), userTag);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            TraceUtils.logTraceError("user", "user_engine", e.getMessage());
        }
        // Assigned only after the loop ends, so a reader that sees a non-null field never sees it
        // still being filled.
        userTagPriority = priority;
        userTagMapping = mapping;
    }

    /**
     * Double-checked on the volatile field; one load fills both fields, so the other getter will
     * not reload. With an empty config both stay null, and every call reads the preference again.
     */
    public Map<String, UserTag> getUserTagMapping() {
        if (userTagMapping == null) {
            synchronized (UserEngine.class) {
                if (userTagMapping == null) {
                    loadUserTags();
                }
            }
        }
        return userTagMapping;
    }

    /**
     * Same lazy load as getUserTagMapping, under the same lock.
     */
    public List<String> getUserTagPriority() {
        if (userTagPriority == null) {
            synchronized (UserEngine.class) {
                if (userTagPriority == null) {
                    loadUserTags();
                }
            }
        }
        return userTagPriority;
    }

    /**
     * Skips empty messages; each message is logged on a new thread with the process name appended,
     * so callers holding the class lock do not wait on the log write.
     */
    private static void traceLog(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AndTools.newThread("UserEngine").start(new Runnable() {
            public void run() {
                TraceUtils.logTraceError("user_lg", "UserEngine", StringUtils.concat(message, ", process: ", DingtalkBase.getInstance().getDDContext().getProcessName()));
            }
        });
    }
}
