package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contacts module as the other modules reach it: users' profiles and org data, choosing
 * contacts, and the pages of a user. The app registers its implementation with InterfaceFactory;
 * this class answers for a missing module: lookups find nothing, checks say no, navigation does
 * nothing and every callback gets onException.
 */
@RegisterPlugin("module_userContact")
public class ContactInterface extends BaseInterface {
    public static final String ERROR_NO_MODULE = "no_contact_module";

    public static ContactInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(ContactInterface.class);
    }

    public ContactInterface() {
    }

    public ContactInterface(boolean canOverlying) {
        super(canOverlying);
    }

    public boolean isConcern(long uid) {
        return false;
    }

    public void navToNewContactPage(Activity activity, Bundle state) {
    }

    public String getAlias(UserProfileObject userProfile) {
        return null;
    }

    public String getAliasPinyin(UserProfileObject userProfile) {
        return null;
    }

    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        return null;
    }

    /** The organisations the current user belongs to, from the current user's profile. */
    public List<Long> getCurrentUserOrgIdList() {
        UserProfileExtensionObject profile = getCurrentUserProfileExtentionObject();
        return profile == null ? null : profile.orgIdList;
    }

    public String getLocaleNameByJson(String jsonString) {
        return null;
    }

    public String getLocaleNameByUserProfile(UserProfileObject user) {
        return null;
    }

    public List<UserIdentityObject> getSelectedUserListFromIntent(Intent requestData) {
        return new ArrayList<>();
    }

    public void getUserProfile(long uid, ApiEventListener<UserProfileObject> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileByUidsStreaming(List<Long> uids, int viewType, ApiEventListener<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileExtension(long uid, long extensionFlag, ApiEventListener<UserProfileExtensionObject> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public UserProfileObject getUserProfileFromCache(long uid) {
        return null;
    }

    public PersonStatusObject getPersonStatusObject(UserProfileObject userProfileObject) {
        return null;
    }

    public boolean isWorkingStatusV2Enable() {
        return false;
    }

    public void navToPersonStatusActivity(Activity activity) {
    }

    public void getUserProfileList(List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileList(List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback, boolean flag) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileList(boolean forceUpdate, List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileListByOnce(List<Long> uidList, boolean softQueue, ApiEventListener<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileListRemote(List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback, List<UserProfileObject> loadedList) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void navToUserProfile(Activity host, long uid) {
    }

    public UserProfileObject getUserProfile(long uid) {
        return null;
    }

    public void navToUserProfile(Activity activity, long uid, boolean bundlePisition) {
    }

    public void navToUserProfile(Activity activity, long uid, String nick, String mediaId, boolean bundlePisition) {
    }

    public void navToUserProfile(Activity activity, long uid, Bundle state) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, Bundle vs) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, boolean bundlePisition) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, boolean legacy, Bundle extras) {
    }

    public void navToUserProfile(Activity activity, long uid, long conversationId, String fromAIO, int type) {
    }

    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationId) {
    }

    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationId, boolean withMessage) {
    }

    public void navToChoosePage(Activity activity, String conversationId, int requestAction, int uiAction, int tipsId, boolean filterMe, Bundle extras) {
    }

    public void navToChoosePage(Activity activity, int requestAction, int uiAction, String title, String identifyFlag, int chooseAction, List<? extends Parcelable> selectUsers, boolean canChooseCurrentUser, boolean filterMe) {
    }

    public void navToChoosePage(Activity activity, Bundle extras) {
    }

    public void navToChoosePage(Activity context, ContactChooseRequest request) {
    }

    public void navToConversationQRCodePage(Activity activity, String cid) {
    }

    public NotificationsSettingManagerInterface getNotificationsSettingManager() {
        return null;
    }

    public void navToSecretChatSetting(Activity activity, Bundle extras) {
    }

    public boolean getConfigSwitch(String key, boolean defaultValue) {
        return defaultValue;
    }

    /** The organisation's switch of the given key. */
    public boolean getConfigSwitch(String key, long orgId) {
        return false;
    }

    public void nav2IMRobotTemplateProfile(Activity activity, long templateId, Bundle extras) {
    }

    public void nav2OrgHome(Activity activity, AuthOrgObject authOrgObject, String source) {
    }

    public void navToOrgProfile(Activity activity, long uid) {
    }

    public void nav2ConcenList(Activity activity) {
    }

    public boolean isMainOrgWorkmate(UserProfileObject profileObject) {
        return false;
    }

    public void nav2IMRobotProfile(Activity activity, long uid) {
    }

    public void nav2IMRobotProfile(Activity activity, long uid, Bundle extras) {
    }

    public void getUserProfileInMerge(long uid, ApiEventListener<UserProfileObject> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void nav2SelectDeptAndUserResultActivity(Activity activity, int allDeptCount, int allUserCount, ArrayList<UserIdentityObject> selectedUsers, ArrayList<OrgDeptObject> selectedDepts, String str) {
    }

    public OrgEmployeeExtensionObject getCurrentUserMainOrg() {
        return null;
    }

    public Map<String, UserProfileObject.UserTitleConfig> getUserTitleConfig(UserProfileObject userProfile) {
        return null;
    }

    public String getDecoratedMedalMediaIdForAvatar(UserProfileObject userProfile) {
        return null;
    }

    public int getDevMode() {
        return 0;
    }

    public UserProfileExtensionObject getLoginUserInfo(long uid) {
        return null;
    }

    public long getOrgIdByCorpId(String corpId) {
        return 0;
    }

    public String getCurrentUserStaffId(String corpId) {
        return null;
    }

    public List<UserIdentityObject> getSelectedUserListFromShareDataSource(String key, boolean remove) {
        return new ArrayList<>();
    }

    public void putShareData(String key, Object data) {
    }

    public void getUidListByOrgIdAndStaffId(long orgId, List<String> staffIds, ApiEventListener<List<Long>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserEmployeeInfo(long uid, String corpId, ApiEventListener<UserEmployeeInfoObject> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public UserEmployeeInfoObject getUserEmployeeInfoFromCache(long uid, String corpId) {
        return null;
    }

    public void getUserEmployeeInfoObject(long uid, String corpId, ApiEventListener<UserEmployeeInfoObject> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public List<UserEmployeeInfoObject> getUserEmployeeInfosFromCache(List<Long> uids, String corpId) {
        return new ArrayList<>();
    }

    public void getUserEmployeeInfosStreaming(List<Long> uids, String corpId, int batchSize, boolean forceRemote, ApiEventListener<List<UserEmployeeInfoObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void getUserProfileByUidsStreamingV2(List<Long> uids, int viewType, String groupKey, ApiEventListener<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public void updateUserProfileVersion(Map<Long, Long> versions) {
    }

    public void insertOrReplaceJson(String key, String json) {
    }

    public void deleteJsonContentByKey(String key) {
    }

    public String getJsonContentByKey(String key) {
        return null;
    }

    public UserProfileLocalizationConverter getUserProfileLocalizationConverter() {
        return null;
    }

    public boolean isConnectionCircleEnable() {
        return false;
    }

    public boolean isSupportForwardUrlToConnectionCircle() {
        return false;
    }

    public boolean isSupportFowardToConnectionCircle(Message message) {
        return false;
    }

    public void forwardToConnectionCircle(Activity activity, Message message) {
    }

    public void forwardUrlToConnectionCircle(Activity activity, String url, String title, String text, String picUrl) {
    }

    public void isCurrentUserHasFriends(ApiEventListener<Boolean> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }

    public boolean isCurrentUserOverseas(Context context) {
        return false;
    }

    public boolean isCurrentUserOverseas(Context context, boolean useCache, boolean checkMobile) {
        return false;
    }

    public boolean isEfficientModeMiniAppGrayOpen() {
        return false;
    }

    public boolean isFriendRelation(long uid) {
        return false;
    }

    public boolean isGrayVirtualOrgUser() {
        return false;
    }

    public boolean isMainOrgNationCN() {
        return false;
    }

    public boolean isPseudoMobileAccount() {
        return false;
    }

    public boolean isRealmUser() {
        return false;
    }

    public void navToBurnChatSessionList(Activity activity) {
    }

    public void navToUserGuideTask(Activity activity, String url) {
    }

    public void nav2AppStore(Context context, String url) {
    }

    public void nav2OrgContactActivity(Context context, long orgId) {
    }

    public void nav2SendFriendRequestActivity(Activity activity, long uid, int source) {
    }
}
