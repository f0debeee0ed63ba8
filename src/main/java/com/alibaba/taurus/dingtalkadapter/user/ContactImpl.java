/*
 * Implements the contact interface that chat screens use to look up user profiles, open profile,
 * robot and group QR pages, and run the contact picker. Asynchronous lookups go through
 * getUserBean, which fetches users by numeric id in one request; each public wrapper converts the
 * users and posts the result to the main looper. Synchronous lookups go through getUserFromCache,
 * which reads the local user service and, on a miss, queues the uid for a debounced background
 * batch fetch so that a later call can hit. The picker path merges the caller's Bundle into the
 * activity Intent, builds a ContactSelectParam from a ContactChooseRequest plus extras, and
 * registers an event handler. When the user finishes, that handler turns the chosen staff,
 * contacts and users into UserIdentityObject lists and delivers them through a result handler, a
 * local broadcast, a new conversation or the group-confirm page.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NotificationsSettingManagerInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.BurnChatModel;
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusModelManager;
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusUserActivity;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.helper.ImInterceptHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.robot.IMRobotTemplateActivity;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImThrowable;
import com.alibaba.taurus.im.utils.TaurusDelayShowProgressDialog;
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.adapter.conversation.ConversationCache;
import com.alibaba.wukong.im.context.IMModule;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContactImpl extends ContactInterface implements Serializable {
    /**
     * Uids queued for one batched lookup. The set is synchronized because getUserFromCache adds
     * from the caller's thread while getUsersRunnable reads and removes on the background looper.
     * A uid leaves when the batch returns a user whose accountId parses to it, or when the batch
     * it was sent in fails. Uids the lookup does not return stay in the set, and later cache
     * misses for them are not queued again.
     */
    private static volatile Set<Long> requestingCache = Collections.synchronizedSet(new HashSet<>());

    /**
     * Background looper for the batched lookup. getUserFromCache posts getUsersRunnable here, so
     * the network request starts off the caller's thread. Each instance has its own handler, but
     * the uid set is static, so a run drains uids that any instance queued.
     */
    private final Handler handler = new Handler(ThreadPool.getBackgroundThread().getLooper());
    private final Runnable getUsersRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes a fixed snapshot so that the list sent and the list removed on failure are the
            // same, even if more uids arrive while the request is in flight. A uid added after the
            // copy also re-posts the runnable, so it goes out in the next batch.
            final List<Long> uids = new ArrayList<>(requestingCache);
            ContactUtil.listUsersByLongIds(uids)
                .subscribe(users -> removeRequestedUsers(users),
                    error -> {
                        // Clearing the whole failed batch lets a later cache miss for any of these
                        // uids queue it again rather than being blocked forever.
                        requestingCache.removeAll(uids);
                        ignoreError(error);
                    });
        }

        // Removal uses the parsed accountId, so a returned user clears a queued uid only when its
        // accountId is the decimal text of that uid. For example, "1001" clears 1001.
        private static void removeRequestedUsers(List<User> users) throws Exception {
            for (User u : users) {
                requestingCache.remove(Long.parseLong(u.accountId));
            }
        }

        // Errors are dropped on purpose here. The uids of a failed batch are removed by the caller.
        private static void ignoreError(Throwable error) throws Exception {
        }
    };

    private static final String TAG = "ContactImpl";

    /**
     * 新建群时选中的成员列表.
     */
    private static final List<UserIdentityObject> sMemberList = new ArrayList<>();

    /**
     * Default picker limit. It is used by bundle2ContactChooseRequest and by the Bundle-only and
     * request-only navToChoosePage overloads. The conversation-based overload replaces it with its
     * own uiAction.
     */
    public static final int MAX_SELECT = 999;

    /**
     * Returns the shared static list itself, not a copy. dispatchSelectList overwrites its
     * contents whenever a selection finishes without a ContactChooseRequest, so holders of this
     * reference see those later changes.
     */
    public static List<UserIdentityObject> getMemberList() {
        return sMemberList;
    }

    /**
     * Replaces the shared contents with the given elements. The argument must not be the list
     * returned by getMemberList, because clear runs before addAll and would empty it first.
     */
    public static void setMemberList(List<UserIdentityObject> memberList) {
        sMemberList.clear();
        sMemberList.addAll(memberList);
    }

    @Override
    public boolean isConcern(long uid) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so any other stored
            // value, such as "1" or "yes", makes this return false. When no ConfigService exists,
            // the check is skipped and the lookup continues.
            String s = configService.getStringConfigWithFallback("app_config", "special_focus", "true");
            if (!Boolean.parseBoolean(s)) {
                return false;
            }
        }

        if (SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().size() > 0) {
            for (int i = 0; i < SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().size(); i++) {
                try {
                    String userId = "0";
                    // Entries are split on '@' and only the part before the first '@' is compared.
                    // For example, "123@abc" yields 123 and matches uid 123. An entry without '@'
                    // keeps the preset "0".
                    if (SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().get(i).contains("@")) {
                        String[] split = SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().get(i).split("@");
                        if (split != null && split.length > 1) {
                            userId = split[0];
                        }
                    }
                    if (Long.parseLong(userId) == uid) {
                        return true;
                    }
                } catch (Exception e) {
                    IMLogger.logError("SpecialFocusUserAdapter", e.getMessage());
                }
            }
        }
        // On a cache miss this also queues a background fetch, so a later call for the same uid
        // may be answered from specialAttention.
        User user = getUserFromCache(uid);
        if (user != null) {
            return user.specialAttention;
        }
        return false;
    }

    @Override
    public void navToNewContactPage(Activity activity, Bundle state) {
        // Opens SpecialFocusUserActivity and hands over the caller's Bundle unchanged under a
        // single extra key.
        Intent intent = new Intent(activity, SpecialFocusUserActivity.class);
        intent.putExtra("start_special_focus_Bundle", state);
        activity.startActivity(intent);
    }

    @Override
    public String getAlias(UserProfileObject userProfile) {
        if (userProfile == null) {
            return null;
        }
        String alias = ImUserShowUtils.getShowName(DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE, "", userProfile.alias, userProfile.realName);
        return TextUtils.isEmpty(alias) ? userProfile.nick : alias;
    }

    @Override
    public String getAliasPinyin(UserProfileObject userProfile) {
        if (userProfile == null) {
            return null;
        }
        return userProfile.nickPinyin;
    }
    @Override
    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        String uid = LoginManager.getInstance().getAccessToken();
        User user = getUserFromCache(StringUtil.toLong(uid));
        return user == null ? null : Convert.toUserProfileExtension(user);
    }

    @Override
    public String getLocaleNameByJson(String jsonString) {
        return super.getLocaleNameByJson(jsonString);
    }

    @Override
    public String getLocaleNameByUserProfile(UserProfileObject user) {
        return user.realName;
    }

    @Override
    public List<UserIdentityObject> getSelectedUserListFromIntent(Intent requestData) {
        return requestData.getParcelableArrayListExtra("choose_user_identities");
    }

    @Override
    public void getUserProfile(final long uid, final ApiEventListener<UserProfileObject> callback) {
        getUserBean(Collections.singletonList(uid), new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                if (callback != null) {
                    MainLooperHandler.getInstance().post(() ->
                            callback.onDataReceived(CollectionUtils.isEmpty(users) ? null : Convert.toUserProfile(users.get(0)))
                    );
                }
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                if (callback != null) {
                    MainLooperHandler.getInstance().post(() ->
                            callback.onException(errorMessage.errorCode, errorMessage.errorMsg)
                    );
                }
            }
        });
    }

    @Override
    public void getUserProfileByUidsStreaming(List<Long> uids, int viewType, final ApiEventListener<List<UserProfileObject>> callback) {
        getUserBean(uids, new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                final List<UserProfileObject> userProfileObjectList = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    userProfileObjectList.add(Convert.toUserProfile(users.get(i)));
                }
                MainLooperHandler.getInstance().post(() ->
                        callback.onDataReceived(userProfileObjectList));
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                MainLooperHandler.getInstance().post(() ->
                        callback.onException(errorMessage.errorCode, errorMessage.errorMsg));
            }
        });
    }

    @Override
    public void getUserProfileExtension(long uid, long extensionFlag, final ApiEventListener<UserProfileExtensionObject> callback) {
        getUserBean(Collections.singletonList(uid), new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                final UserProfileExtensionObject result = CollectionUtils.isEmpty(users) ? null : Convert.toUserProfileExtension(users.get(0));
                MainLooperHandler.getInstance().post(() -> callback.onDataReceived(result));
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                MainLooperHandler.getInstance().post(() ->
                        callback.onException(errorMessage.errorCode, errorMessage.errorMsg));
            }
        });
    }

    @Override
    public UserProfileObject getUserProfileFromCache(long uid) {
        User user = getUserFromCache(uid);
        return user == null ? null : Convert.toUserProfile(user);
    }

    @Override
    public PersonStatusObject getPersonStatusObject(UserProfileObject userProfileObject) {
        if (userProfileObject != null && isWorkingStatusV2Enable()) {
            if (!CollectionUtils.isEmpty(userProfileObject.personStatus)) {
                return userProfileObject.personStatus.get(0);
            }
        }
        return null;
    }

    @Override
    public boolean isWorkingStatusV2Enable() {
        boolean showSettingMenu = !TextUtils.isEmpty(DinggovAppContext.getApplication().getString(R.string.work_status));
        if (showSettingMenu) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                showSettingMenu = configService.getBooleanConfigOrDefault("tenant_config", "enable_open_ownness", showSettingMenu);
            }
        }
        return showSettingMenu;
    }

    @Override
    public void navToPersonStatusActivity(Activity activity) {
        String path = activity.getString(R.string.work_status);
        String host = null;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            JSONObject tenantEnvJson = configService.getEnvConfig().getConfigJson();
            if (tenantEnvJson != null) {
                host = tenantEnvJson.getString("frontend_deploy_host");
            }
        }
        if (TextUtils.isEmpty(host)) {
            IMLogger.logError("ContactImpl", "host is empty:" + host + ", " + path);
            return;
        }
        // Host is already known to be non-empty here, so only an empty path reaches the else
        // branch and its log line.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
            NavService navService = BundlePlatform.getService(NavService.class);
            if (navService != null) {
                Uri uri = Uri.parse(host + path);
                navService.navigate(activity, uri);
            }
        } else {
            IMLogger.logError("ContactImpl", "host or path is empty:" + host + ", " + path);
        }
    }

    @Override
    public void getUserProfileList(final List<Long> uidList, final ApiEventListener<List<UserProfileObject>> callback) {
        getUserBean(uidList, new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                final List<UserProfileObject> userProfileObjectList = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    userProfileObjectList.add(Convert.toUserProfile(users.get(i)));
                }
                MainLooperHandler.getInstance().post(() ->
                        callback.onDataReceived(userProfileObjectList));
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                MainLooperHandler.getInstance().post(() ->
                        callback.onException(errorMessage.errorCode, errorMessage.errorMsg));
            }
        });
    }

    @Override
    public void getUserProfileList(List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback, boolean flag) {
        getUserProfileList(uidList, callback);
    }

    @Override
    public void getUserProfileList(boolean forceUpdate, List<Long> uidList, ApiEventListener<List<UserProfileObject>> callback) {
        getUserProfileList(uidList, callback);
    }

    @Override
    public void getUserProfileListByOnce(List<Long> uidList, boolean softQueue, final ApiEventListener<List<UserProfileObject>> callback) {
        getUserBean(uidList, new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                final List<UserProfileObject> userProfileObjectList = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    userProfileObjectList.add(Convert.toUserProfile(users.get(i)));
                }
                MainLooperHandler.getInstance().post(() ->
                        callback.onDataReceived(userProfileObjectList));
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                MainLooperHandler.getInstance().post(() ->
                        callback.onException(errorMessage.errorCode, errorMessage.errorMsg));
            }
        });
    }


    @Override
    public void getUserProfileListRemote(List<Long> uidList, final ApiEventListener<List<UserProfileObject>> callback, List<UserProfileObject> loadedList) {
        getUserBean(uidList, new BaseServiceCallBack<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                final List<UserProfileObject> userProfileObjectList = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    userProfileObjectList.add(Convert.toUserProfile(users.get(i)));
                }
                MainLooperHandler.getInstance().post(() ->
                        callback.onDataReceived(userProfileObjectList));
            }

            @Override
            public void onFailed(BaseErrorMessage errorMessage) {
                MainLooperHandler.getInstance().post(() ->
                        callback.onException(errorMessage.errorCode, errorMessage.errorMsg));
            }
        });
    }

    /**
     * Converts each id to its decimal text. A null or empty input gives a new empty list rather
     * than null.
     */
    private List<String> parseLongToString(List<Long> uidList) {
        if (!CollectionUtils.isEmpty(uidList)) {
            List<String> result = new ArrayList<>(uidList.size());
            for (Long uid : uidList) {
                result.add(String.valueOf(uid));
            }
            return result;
        }
        return new ArrayList<>(0);
    }

    @Override
    public void navToUserProfile(Activity host, long uid) {
        navToUserProfile(host, uid, new Bundle());
    }

    @Override
    public UserProfileObject getUserProfile(long uid) {
        return getUserProfileFromCache(uid);
    }

    @Override
    public void navToUserProfile(final Activity activity, long uid, boolean bundlePisition) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, String nick, String mediaId, boolean bundlePisition) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, final Bundle state) {
        UserProfileObject userProfileFromCache = getUserProfileFromCache(uid);
        if (userProfileFromCache != null) {
            if (userProfileFromCache.userType == 5) {
                nav2IMRobotProfile(activity, uid);
            } else {
                navToUserProfileImpl(activity, uid, state);
            }
        } else {
            // getUserProfile posts its callback to the main looper, so the navigation below runs
            // on the main thread even though the lookup does not.
            getUserProfile(uid, new ApiEventListener<UserProfileObject>() {
                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onDataReceived(UserProfileObject resp) {
                    if (resp != null) {
                        if (resp.userType == 5) {
                            nav2IMRobotProfile(activity, uid);
                        } else {
                            navToUserProfileImpl(activity, uid, state);
                        }
                    } else {
                        navToUserProfileImpl(activity, uid, state);
                    }
                }

                @Override
                public void onException(String errorCode, String detailMsg) {
                    navToUserProfileImpl(activity, uid, state);
                }
            });
        }
    }

    private void navToUserProfileImpl(Activity activity, long uid, Bundle state) {
        // state中没有cid时从Intent取conversationId
        String conversationId = TextUtils.isEmpty(state.getString("cid")) ? activity.getIntent().getStringExtra("conversation_id") : state.getString("cid");
        ARouter.getInstance().build("/user/profile.html").withString("staffId", Long.toString(uid)).withString("cid", conversationId).navigation(activity);
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject) {
        if (userProfileObject == null) {
            return;
        }
        navToUserProfile(activity, userProfileObject.uid);
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, Bundle vs) {
        if (userProfileObject == null) {
            return;
        }
        navToUserProfile(activity, userProfileObject.uid, vs);
    }

    @Override
    public void navToUserProfile(final Activity activity, final UserProfileObject userProfileObject, boolean bundlePisition) {
        if (userProfileObject == null) {
            return;
        }
        navToUserProfile(activity, userProfileObject.uid);
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, boolean legacy, Bundle extras) {
        if (userProfileObject == null) {
            return;
        }
        navToUserProfile(activity, userProfileObject.uid, extras);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, long conversationId, String fromAIO, int type) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationId) {
        navToUserProfile(activity, userProfileObject.uid);
    }

    @Override
    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationId, boolean withMessage) {
        navToUserProfile(activity, userProfileObject.uid);
    }

    /**
     * 基于Bundle生成ContactChooseRequest.
     */
    private ContactChooseRequest.Builder bundle2ContactChooseRequest(Bundle extras) {
        return new ContactChooseRequest.Builder()
                .chooseAction(extras.getInt("choose_people_action"))
                .chooseResultHandler((ActivityLogicInjecter) extras.getSerializable("choose_people_from_contact_logic"))
                .identifyFlag(extras.getString("activity_identify"))
                .chooseCountLimit(MAX_SELECT)
                .unCheckUserList(extras.getParcelableArrayList("key_request_select_user_list"))
                .chooseLimitTips(DinggovAppContext.getApplication().getString(R.string.contact_select_tips_reach_limit));
    }

    /**
     * Members whose user() is null are skipped. Only uid (from openId), nick and mediaId are
     * filled. The list becomes the request's unCheckUserList, which startSelectContacts adds to
     * the staff ids disabled in the picker.
     */
    private ArrayList<UserIdentityObject> members2UserList(List<Member> members) {
        ArrayList<UserIdentityObject> userIdentities = new ArrayList<>();

        for (Member member : members) {
            com.alibaba.wukong.im.User user = member.user();
            if (user == null) {
                continue;
            }

            UserIdentityObject userIdentity = new UserIdentityObject();
            userIdentity.uid = user.openId();
            userIdentity.nick = user.nickname();
            userIdentity.mediaId = user.avatar();

            userIdentities.add(userIdentity);
        }

        return userIdentities;
    }

    /**
     * 跳转到选人页面.
     *
     * @param activity
     * @param conversationId 群conversationId
     * @param requestAction  请求动作
     * @param uiAction       最多可选人数
     * @param tipsId         提示文字id
     * @param filterMe       是否过滤自己
     * @param extras         扩展参数.
     */
    @Override
    public void navToChoosePage(final Activity activity, String conversationId, final int requestAction,
                                int uiAction, int tipsId, final boolean filterMe, final Bundle extras) {
        //合并Intent与Bundle
        mergeForwardArgs(activity, extras);
        // With no conversation there are no members to exclude, so the request is built straight
        // from extras. extras must still be non-null, since bundle2ContactChooseRequest reads it.
        if (TextUtils.isEmpty(conversationId)) {
            ContactChooseRequest request = bundle2ContactChooseRequest(extras)
                    .filterMyself(filterMe)
                    .chooseMode(requestAction)
                    .chooseCountLimit(uiAction)
                    .chooseLimitTips(tipsId > 0 ? activity.getString(tipsId, uiAction) : null)
                    .build();
            // getString(tipsId, uiAction) formats the tip resource with the limit as its argument.
            // A tipsId of 0 or less sends no tip text.
            startSelectContacts(activity, uiAction, tipsId > 0 ? activity.getString(tipsId, uiAction) : null, filterMe, request, extras);
            return;
        }

        // The progress dialog covers the member fetch and is dismissed in both the success and the
        // exception callback.
        final TaurusDelayShowProgressDialog progressDialog = new TaurusDelayShowProgressDialog(activity);
        progressDialog.show();

        // Offset 0 and a count of Integer.MAX_VALUE request every member of the conversation. The
        // callback is wrapped through the EVENTBUTLER artifact together with the activity before
        // it is passed to listMembers.
        IMEngine.getIMService(ConversationService.class).listMembers(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).
                newCallback(new Callback<List<Member>>() {
                    @Override
                    public void onProgress(List<Member> data, int progress) {

                    }

                    @Override
                    public void onSuccess(List<Member> members) {
                        progressDialog.dismiss();

                        Conversation conversation = null;
                        // The conversation comes from the "conversation" extra, or else from the
                        // "cid" entry of an "extend_extras" HashMap through ConversationCache. If
                        // neither gives one, no domain restriction is added.
                        Serializable serializable = extras.getSerializable("conversation");
                        if (serializable instanceof Conversation) {
                            conversation = (Conversation) serializable;
                        }
                        if (conversation == null) {
                            Serializable extendExtras = extras.getSerializable("extend_extras");
                            if (extendExtras instanceof HashMap) {
                                String id = (String) ((HashMap) extendExtras).get("cid");
                                conversation = ConversationCache.getInstance().getConversation(id);
                            }
                        }
                        if (conversation != null && !ConversationUtils.isExternalConversation(conversation)) {
                            // This writes into extras after mergeForwardArgs already copied it
                            // into the Intent, so the key reaches addDisableDomains through extras
                            // but is not in the activity Intent.
                            extras.putStringArray("disableDomainsInGroupCreate", new String[]{"dingding"});
                        }

                        // Existing members are passed as the unCheckUserList, so the picker shows
                        // them as not selectable instead of adding them again.
                        ArrayList<UserIdentityObject> userList = members2UserList(members);

                        ContactChooseRequest request = bundle2ContactChooseRequest(extras)
                                .filterMyself(filterMe)
                                .chooseMode(requestAction)
                                .chooseCountLimit(uiAction)
                                .chooseLimitTips(tipsId > 0 ? activity.getString(tipsId, uiAction) : null)
                                .unCheckUserList(userList)
                                .build();
                        startSelectContacts(activity, uiAction, tipsId > 0 ? activity.getString(tipsId, uiAction) : null, filterMe, request, extras);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        progressDialog.dismiss();
                        AndTools.showErrorToast(code, reason);
                    }
                }, Callback.class, activity), conversationId, 0, Integer.MAX_VALUE);
    }

    @Override
    public void navToChoosePage(Activity activity, int requestAction, int uiAction, String title,
                                String identifyFlag, int chooseAction,
                                List<? extends Parcelable> selectUsers,
                                boolean canChooseCurrentUser, boolean filterMe) {
        // selectUsers is cast to a raw ArrayList, so callers must pass an actual ArrayList or the
        // cast throws ClassCastException. extras is null, so no domains are disabled and the
        // burn-chat and my-group checks do not apply.
        ContactChooseRequest request = new ContactChooseRequest.Builder()
                .chooseMode(requestAction)
                .chooseCountLimit(uiAction)
                .title(title)
                .identifyFlag(identifyFlag)
                .chooseAction(chooseAction)
                .selectedUserList((ArrayList) selectUsers)
                .canChooseCurrentUser(canChooseCurrentUser)
                .filterMyself(filterMe)
                .build();
        startSelectContacts(activity, uiAction, null, filterMe, request, null);
    }

    /**
     * 用于Bundle方式跳转.
     */
    @Override
    public void navToChoosePage(Activity activity, Bundle extras) {
        // The request is built before the merge, which only copies extras into the Intent and
        // leaves the Bundle itself unchanged. The limit is MAX_SELECT and the current user is
        // always filtered.
        ContactChooseRequest request = bundle2ContactChooseRequest(extras).build();
        //合并Intent与Bundle
        mergeForwardArgs(activity, extras);
        startSelectContacts(activity, MAX_SELECT, null, true, null, request, extras);
    }

    /**
     * 通用选人页面. 用于选人接口ContactInterface.
     *
     * @param request 选人请求参数.
     */
    @Override
    public void navToChoosePage(Activity context, ContactChooseRequest request) {
        // extras is null here, so the scene is picked only from the request's fields and the limit
        // is MAX_SELECT.
        startSelectContacts(context, MAX_SELECT, null, true, null, request, null);
    }

    private void startSelectContacts(Context context, int count, String dialogKeyNum, boolean filterCurrentUser, ContactChooseRequest request, Bundle extras) {
        // Only creates an empty id list sized for the request's selected users. The seven-argument
        // overload fills it from the same getSelectedUserList. For example, three selected users
        // give an empty list with capacity 3 that ends up holding three ids.
        List selectedUserList = null;
        List<String> selectedIds = null;
        if (request != null) {
            selectedUserList = request.getSelectedUserList();
            if (selectedUserList != null) {
                selectedIds = new ArrayList<>(selectedUserList.size());
            }
        }
        startSelectContacts(context, count, dialogKeyNum, filterCurrentUser, selectedIds, request, extras);
    }

    /**
     * A mutable holder lets the event handler, created before the param is built, reach the built
     * ContactSelectParam later and dismiss the picker with it.
     */
    static class ContactSelectLauncherHolder {
        ContactSelectParam selectParam;

        private ContactSelectLauncherHolder() {
        }
    }

    /**
     * The constants are compared with getChooseAction(). startSelectContacts also tests the
     * literals 0, 1 and 2, which hold the same values.
     */
    @interface ContactChooseAction {
        // 创建群聊
        int CREATE_GROUP = 0;
        // 消息转发
        int MESSAGE_FORWARD = 1;
        // 名片
        int NAME_CARD = 2;
    }

    private void startSelectContacts(Context context, int maxSelectCount, String dialogKeyNum, boolean filterCurrentUser, List<String> selectedIdList, ContactChooseRequest chooseRequest, Bundle extras) {
        // Filled in only after build(), so any code in the handler must run after the picker is
        // shown to see a non-null selectParam.
        final ContactSelectLauncherHolder launcherHolder = new ContactSelectLauncherHolder();

        final List<String> disableDomains = new ArrayList<>();
        // Computed first because the scene choice below depends on whether any domain is disabled.
        addDisableDomains(extras, disableDomains);

        ContactSelectParam.Builder selectParamBuilder = new ContactSelectParam.Builder();
        //1.构造筛选用户Id
        String currentUserId = LoginManager.getInstance().getAccessToken();
        //disableStaffIdList不需要传selected的 ，selected通过另外的api传递
        Set<String> openIds = new HashSet<>();
        // openIds collects staff ids the picker must not offer: the request's unchecked users, its
        // request users and, when filtering is on, the current user. Preselected users go
        // separately through selectedIdList.
        if (chooseRequest != null) {
            List unCheckUserList = chooseRequest.getUnCheckUserList();
            if (unCheckUserList != null) {
                for (UserIdentityObject user : (List<UserIdentityObject>) unCheckUserList) {
                    if (user != null) {
                        openIds.add(user.uid + "");
                    }
                }
            }
            if (chooseRequest.getRequestUserList() != null) {
                for (UserIdentityObject user : chooseRequest.getRequestUserList()) {
                    if (user != null) {
                        openIds.add(user.uid + "");
                    }
                }
            }
            List selectedUserList = chooseRequest.getSelectedUserList();
            if (selectedUserList != null) {
                for (UserIdentityObject user : (List<UserIdentityObject>) selectedUserList) {
                    if (user != null) {
                        // When the caller passed null, a list is created on first use, so
                        // selectedIdList stays null only when there are no non-null selected
                        // users.
                        if (selectedIdList == null) {
                            selectedIdList = new ArrayList<>();
                        }
                        selectedIdList.add("" + user.uid);
                    }
                }
            }
        }
        // The access token is added as the current user's id, the same value LoginManager supplies
        // to the other methods here.
        if (filterCurrentUser) {
            openIds.add(currentUserId);
        }
        //2.构造corpId
        boolean isMyGroup = false;
        if (extras != null) {
            isMyGroup = extras.getBoolean("key_create_group_is_my_group", false);
        }

        String dingCorpId;
        // Any non-zero choose action starts as "MESSAGE_FORWARD". Action 2 and the meeting
        // identify flag replace this label further down.
        if (chooseRequest != null && chooseRequest.getChooseAction() != 0) {
            dingCorpId = "MESSAGE_FORWARD";
        } else {
            dingCorpId = "CREATE_GROUP"; //默认
        }
        //3.构造tenantId
        String remoteScene;
        // The branches are checked in order: forward first; then burn chat, detected by comparing
        // the extras title to a string resource; then adding members when a request exists,
        // isMyGroup is false and the flag is not "confirm"; else launching a group. For example,
        // action 0 with limit 3000 and one disabled domain gives "IM-largeGroup-3000-addMembers",
        // and the same request with no disabled domain gives "IM-externalGroup-addMembers".
        boolean isMessageForward = TextUtils.equals(dingCorpId, "MESSAGE_FORWARD");
        if (isMessageForward) {//MessageForward
            if (disableDomains.isEmpty()) {
                remoteScene = "IM-forward1";
            } else {
                remoteScene = "IM-forward2";
            }
        } else if (extras != null && context.getString(R.string.create_burn_chat_conversation).equals(extras.getString("title"))) {//create burn chat
            remoteScene = "IM-secretChat";
            // Overwrites the parameter, so setLimit and setMultiSelect below both see 2 in this
            // scene.
            maxSelectCount = 2;
        } else if (chooseRequest != null && !isMyGroup && !TextUtils.equals(chooseRequest.getIdentifyFlag(), "confirm")) {//AddClustorType
            if (TextUtils.equals("IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING", chooseRequest.getIdentifyFlag())) {
                remoteScene = "IM-launchGroupChat2";
            } else if (!disableDomains.isEmpty()) {//内部群
                if (maxSelectCount == 5000) {
                    remoteScene = "IM-largeGroup-addMembers";
                } else if (maxSelectCount == 10000) {
                    remoteScene = "IM-superLargeGroup-addMembers";
                } else if (maxSelectCount == 2000) {
                    remoteScene = "IM-departmentGroup-addMembers";
                } else if (maxSelectCount == 3000) {
                    remoteScene = "IM-largeGroup-3000-addMembers";
                } else if (maxSelectCount == 4000) {
                    remoteScene = "IM-largeGroup-4000-addMembers";
                } else {
                    remoteScene = "IM-group-addMembers";
                }
            } else {//外协群
                remoteScene = "IM-externalGroup-addMembers";
            }
        } else {//CreateClustorType
            remoteScene = "IM-launchGroupChat1";
        }
        // Runs after the scene chain, so action 2 keeps the forward label only until here and
        // always ends with the business-card scene.
        if (chooseRequest != null && chooseRequest.getChooseAction() == 2) {
            dingCorpId = "NAME_CARD";
            remoteScene = "sendBusinessCard-chatOrInputPlusSign";
        }
        int sourceType = 2;
        // Any request with action 0 or 1, or no request at all, gives 3; other actions give 2. A
        // request carrying a conversation id then sets 8 below and passes the id as the callback
        // name.
        if (chooseRequest != null && !(chooseRequest.getChooseAction() == 0 || chooseRequest.getChooseAction() == 1)) {
            sourceType = 2;
        } else {
            sourceType = 3;
        }
        // Checked after the business-card override, so the meeting identify flag wins on both
        // scene and corp id.
        if (chooseRequest != null && TextUtils.equals(chooseRequest.getIdentifyFlag(), "mozi_conf_invite_member")) {
            remoteScene = "audioVideo-videoConference";
            dingCorpId = "AUDIO_VIDEO_MEETING";
        }
        if (chooseRequest != null && !TextUtils.isEmpty(chooseRequest.getConversationId())) {
            sourceType = 8;
            selectParamBuilder.setCallbackName(chooseRequest.getConversationId());
        }
        IMLogger.logError("ContactImpl", "SelectContacts start selectScene：" + dingCorpId + "  remoteScene：" + remoteScene);
        //3.arg value
        final String remoteScene_fin = remoteScene;
        // Fixes the preselected count for the handler. A count event that equals it with status 0
        // triggers no warning check.
        int selectCount = selectedIdList == null ? 0 : selectedIdList.size();
        final int selectCount_fin = selectCount;
        // The scene string goes into the tenant id setter, the action label into the corp id
        // setter, and the tip text into the search keyword setter. Multi-select is on for any
        // limit above 1.
        selectParamBuilder.setLimit(maxSelectCount)
                .setSearchKeyword(dialogKeyNum)
                .setTenantId(remoteScene)
                .setSourceType(sourceType)
                .setSelectedStaffIds(new ArrayList<>(openIds))
                .setSelectedUsers(selectedIdList)
                .setMultiSelect(maxSelectCount > 1)
                .setCorpId(dingCorpId)
                .setFilterOrgs(disableDomains)
                .setEventHandler(new IEventHandler() {
                    // Held for one picker launch. Once the helper reports the warning, it stays
                    // true and is passed back on later count events.
                    private boolean warningShown = false;

                    @Override
                    public boolean handleEvent(Event event) {
                        // The burn-chat scene creates the chat from the first selected item and
                        // consumes the event. Other scenes return whatever dispatchSelectList
                        // decides. Both paths need context to be an Activity.
                        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                            if ("IM-secretChat".equals(remoteScene_fin)) {
                                createBurnChat((List<ContactSelectModel>) event.data, (Activity) context);
                            } else {
                                return dispatchSelectList((List<ContactSelectModel>) event.data, context, chooseRequest, extras, launcherHolder.selectParam);
                            }
                            return true;
                        } else if (TextUtils.equals(event.type, "EVENT_CROSS_DOMAIN_ITEM_CLICK")) {
                            ContactDomain contactDomain = (ContactDomain) event.data;
                            // A click on a disabled domain shows a toast and consumes the event.
                            // Any other domain falls through to the final return false, leaving
                            // the picker to handle it.
                            if (disableDomains.contains(contactDomain.getDomainCode())) {
                                String tips = String.format(context.getResources().getString(R.string.contact_not_support_interconnection), contactDomain.domainTag);
                                ToastUtil.show(context, tips);
                                return true;
                            }
                        } else if (TextUtils.equals(event.type, "EVENT_TRANSFER_CONTACT")) { //服务不可见设置方法回调
                            // The picker reads contactDisableSelectedIds from event.extras after
                            // this returns false. Only staff items (type 0) marked not visible are
                            // checked. An id is added for each matching service code, so with both
                            // codes in the meeting scene it can appear twice.
                            if (chooseRequest != null && chooseRequest.getChooseAction() == 2) { //属于名片转发 则不需要设置服务不可见
                                return false;
                            }
                            List<ContactSelectModel> data = (List<ContactSelectModel>) event.data;
                            ArrayList<String> accoumtIds = new ArrayList<>();
                            List<Staff.OperatorModel> opList;
                            String serviceTypeCode;
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getType() == 0) {
                                        Staff staff = data.get(i).getStaff();
                                        if (staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
                                            opList = staff.getVisibilityModel().getServiceTypeModels();
                                            if (opList != null) {
                                                for (int j = 0; j < opList.size(); j++) {
                                                    serviceTypeCode = opList.get(j).getServiceTypeCode();
                                                    if (TextUtils.equals("GROUP_CHAT_PULL_INVALID", serviceTypeCode)) {
                                                        accoumtIds.add(data.get(i).getStaff().getAccountId());
                                                    } else if (TextUtils.equals(remoteScene_fin, "audioVideo-videoConference")
                                                            && TextUtils.equals("AUDIO_VIDEO_HIDE", serviceTypeCode)) {
                                                        accoumtIds.add(data.get(i).getStaff().getAccountId());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (event.extras == null) {
                                event.extras = new Bundle();
                            }
                            event.extras.putStringArrayList("contactDisableSelectedIds", accoumtIds);
                            return false;
                        } else if (TextUtils.equals(event.type, "EVENT_SELECT_COUNT")) {
                            int count = event.count;
                            int selectState = event.status;
                            // For example, three preselected ids and an event with count 3 and
                            // status 0 skip the check, while count 4 asks ImInterceptHelper
                            // whether to warn.
                            if (count != selectCount_fin || selectState != 0) {
                                if (ImInterceptHelper.INSTANCE.checkAddMemberWarning(count, warningShown)) {
                                    warningShown = true;
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                });
        // The holder is set before showing the picker, so the finish handler can dismiss it.
        // Without a ContactSelectService the picker is simply not shown.
        launcherHolder.selectParam = selectParamBuilder.build();
        ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
        if (contactSelectService != null) {
            contactSelectService.showContactSelect(context, launcherHolder.selectParam);
        }
    }

    /**
     * The result is the domains listed in disableDomainsInGroupCreate minus those in
     * intent_key_domain_enable_choose_group. For example, disable ["a","b"] with enable ["b"]
     * gives ["a"]. The removal runs after the add, so an enabled domain always wins. Null extras
     * gives an empty list.
     */
    private void addDisableDomains(Bundle extras, List<String> disableDomains) {
        if (extras != null) {
            //开放群，内部群都屏蔽了其他domain，如果除非业务指定可选设置禁用
            //业务指定外协人员屏蔽
            String[] disableDomainsInGroup = extras.getStringArray("disableDomainsInGroupCreate");
            if (disableDomainsInGroup != null) {
                disableDomains.addAll(Arrays.asList(disableDomainsInGroup));
            }
            String[] enableDomains = extras.getStringArray("intent_key_domain_enable_choose_group");
            if (enableDomains != null) {
                disableDomains.removeAll(Arrays.asList(enableDomains));
            }
        }
    }

    /**
     * 分发选人页面返回结果
     */
    private boolean dispatchSelectList(List<ContactSelectModel> selectedList, Context context,
                                       ContactChooseRequest chooseRequest, Bundle extras, ContactSelectParam selectParam) {
        // Identities are gathered in stages: staff first, then contact models, then user beans.
        // Each later stage runs only while fewer identities exist than selected items. For
        // example, five items of which three are staff add the contact models; if that still gives
        // fewer than five, the user beans are added too.
        if (selectedList != null) {
            List<Staff> selectedStaffList = getStaffList(selectedList);
            final List<UserIdentityObject> selectedUserList = staff2UserIdentityList(selectedStaffList);
            List<ContactModel> selectedContactList = null;
            if (selectedUserList.size() < selectedList.size()) {//有无选择staff的情况
                selectedContactList = getContactList(selectedList);
                selectedUserList.addAll(contact2UserIdentityList(selectedContactList));
            }
            List<User> selectedUserBeanList = null;
            if (selectedUserList.size() < selectedList.size()) {//查找api返回的数据
                selectedUserBeanList = getUserList(selectedList);
                selectedUserList.addAll(user2UserIdentityList(selectedUserBeanList));
            }
            final Activity activity = (Activity) context;
            final Intent intent = activity.getIntent();
            IMLogger.logError("ContactImpl", "SelectContacts finish ，select count" + selectedList.size());
            // No request means group creation through the confirm page. The selection is kept in
            // the static sMemberList and its ids go to the page in the intent.
            if (chooseRequest == null) {
                Bundle bundle = new Bundle();
                // An external-type label is used when any contact, user or staff is outside its
                // querying domain; otherwise an empty string.
                bundle.putString("groupType", hasExternalDomainContact(selectedContactList) || hasExternalDomainUser(selectedUserBeanList)
                        || hasExternalDomainStaff(selectedStaffList) ? context.getString(R.string.group_type_external) : "");
                // An empty result shows a toast and consumes the finish event without opening the
                // confirm page or touching sMemberList.
                if (selectedUserList.isEmpty()) {
                    ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.create_group_error));
                    return true;
                }
                sMemberList.clear();
                sMemberList.addAll(selectedUserList);
                ArrayList<String> uids = new ArrayList<String>(selectedUserList.size());
                for (UserIdentityObject user : selectedUserList) {
                    uids.add(String.valueOf(user.uid));
                }
                IMInterface.getInterfaceImpl().nav2ConfirmCreatingConversation(activity, uids, bundle);
                if (selectParam != null) {
                    ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
                    contactSelectService.dismiss(selectParam);
                }
                return true;
            }
            // Group creation with a request delivers a copy of the identity list and dismisses the
            // picker. An empty selection only shows a toast.
            if (chooseRequest.getChooseAction() == ContactChooseAction.CREATE_GROUP) {
                if (selectedUserList.isEmpty()) {
                    ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.create_group_error));
                    return true;
                }
                List<UserIdentityObject> selectedIdentityList = new ArrayList<>(selectedUserList);
                handleFinishSelect(context, intent, chooseRequest, selectedIdentityList, selectedContactList, selectedStaffList, selectedUserBeanList);
                if (selectParam != null) {
                    ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
                    contactSelectService.dismiss(selectParam);
                }
                return true;
            }
            String showSelectDialogTips = null;
            if (extras != null) {
                showSelectDialogTips = extras.getString("show_select_dialog_tips");
            }
            // Without a confirmation text, the result is delivered at once and false is returned,
            // so this method does not dismiss the picker itself on this path.
            if (TextUtils.isEmpty(showSelectDialogTips)) {
                handleFinishSelect(context, intent, chooseRequest, selectedUserList, selectedContactList, selectedStaffList, selectedUserBeanList);
                return false;
            }

            // With a confirmation text, a dialog is shown on the top activity. Only the positive
            // button delivers the result and dismisses the picker, and cancel leaves the selection
            // undelivered. When no top activity is tracked, nothing is delivered and false is
            // returned.
            WeakReference<Activity> activityWeakReference = AppStateTracker.getInstance().getTopActivity();
            if (activityWeakReference == null) {
                return false;
            }

            final Activity activityFinal = activityWeakReference.get();
            final ContactSelectParam selectParamFinal = selectParam;
            final List<UserIdentityObject> selectedUserListFinal = selectedUserList;
            final List<ContactModel> selectedContactListFinal = selectedContactList;
            final List<Staff> selectedStaffListFinal = selectedStaffList;
            final List<User> selectedUserBeanListFinal = selectedUserBeanList;

            new TaurusAppcompatDialog.Builder(activityFinal)
                    .setMessage(showSelectDialogTips)
                    .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleFinishSelect(context, intent, chooseRequest, selectedUserListFinal, selectedContactListFinal, selectedStaffListFinal, selectedUserBeanListFinal);
                            if (selectParamFinal != null) {
                                ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
                                contactSelectService.dismiss(selectParamFinal);
                            }
                        }
                    })
                    .setNegativeButton(DinggovAppContext.getApplication().getText(R.string.dialog_cancel), null)
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    private void createBurnChat(List<ContactSelectModel> selectedList, final Activity activity) {
        // Only the first selected item is used. Its user id must be numeric text, or
        // Long.parseLong throws NumberFormatException. Success needs no action here, and failure
        // shows a toast.
        if (selectedList == null || selectedList.size() < 1) {
            return;
        }
        ContactSelectModel.ContactSelectObject contactSelectObject = selectedList.get(0).getContactSelectObject();
        if (contactSelectObject == null) {
            IMLogger.logError("ContactImpl", "createBurnChat: contactSelectObject is null");
            return;
        }
        String uid = contactSelectObject.getUserId();
        if (TextUtils.isEmpty(uid)) {
            IMLogger.logError("ContactImpl", "createBurnChat: uid is null");
            return;
        }
        BurnChatModel.getInstance().createBurnChat(activity, Long.parseLong(uid), "create_boss", new CreateBurnChatContext.Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onException(String code, String msg) {
                AndTools.showErrorToast(code, msg);
            }
        }, false);
    }

    private void handleFinishSelect(Context context, Intent intent, ContactChooseRequest chooseRequest, List<UserIdentityObject> identityList,
                                    List<ContactModel> contactList, final List<Staff> finalSelectedStaffList, final List<User> finalSelectedUserBeanList) {
        // The result Intent carries identities, their ids as a long array, the identify flag and
        // the group-type label. A forward action creates a conversation and never sends
        // resultData. Otherwise a result handler receives it as its only argument, or, failing
        // that, it goes out as a local broadcast. identityList must be an ArrayList for the cast.
        int chooseAction = chooseRequest.getChooseAction();
        ActivityLogicInjecter chooseResultHandler = chooseRequest.getChooseResultHandler();
        Intent resultData = new Intent("com.workapp.choose.people.from.contact");
        resultData.putParcelableArrayListExtra("choose_user_identities", (ArrayList<? extends Parcelable>) identityList);
        resultData.putExtra("choose_user_ids", userListToIds(identityList));
        resultData.putExtra("activity_identify", chooseRequest.getIdentifyFlag());
        resultData.putExtra("groupType", hasExternalDomainContact(contactList) || hasExternalDomainUser(finalSelectedUserBeanList)
                || hasExternalDomainStaff(finalSelectedStaffList) ? context.getString(R.string.group_type_external) : "");
        if (chooseAction == ContactChooseAction.MESSAGE_FORWARD) {
            createConversation(context, identityList, intent);
        } else if (chooseResultHandler != null) {
            chooseResultHandler.doLogic((Activity) context, new Object[]{resultData});
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultData);
        }
    }

    /**
     * Keeps only items that carry a Staff, in selection order; the other extractors below follow
     * the same pattern for their types.
     */
    private List<Staff> getStaffList(List<ContactSelectModel> data) {
        List<Staff> list = new ArrayList<>(data.size());
        for (ContactSelectModel model : data) {
            if (model.getStaff() != null) {
                list.add(model.getStaff());
            }
        }
        return list;
    }

    /**
     * Also drops organizations whose allStaffCount is zero or less.
     */
    private List<Organization> getOrganizationList(List<ContactSelectModel> data) {
        List<Organization> list = new ArrayList<>(data.size());
        for (ContactSelectModel model : data) {
            if (model.getOrganization() != null && model.getOrganization().allStaffCount > 0) {
                list.add(model.getOrganization());
            }
        }
        return list;
    }

    private List<ContactModel> getContactList(List<ContactSelectModel> data) {
        List<ContactModel> list = new ArrayList<>(data.size());
        for (ContactSelectModel model : data) {
            if (model.getContactModel() != null) {
                list.add(model.getContactModel());
            }
        }
        return list;
    }

    private List<User> getUserList(List<ContactSelectModel> data) {
        List<User> list = new ArrayList<>(data.size());
        for (ContactSelectModel model : data) {
            if (model.getUser() != null) {
                list.add(model.getUser());
            }
        }
        return list;
    }

    /**
     * Returns a mutable ArrayList even when empty, which dispatchSelectList relies on because it
     * adds contact and user identities into this result.
     */
    private static List<UserIdentityObject> staff2UserIdentityList(List<Staff> selectedStaffList) {
        if (selectedStaffList != null && !selectedStaffList.isEmpty()) {
            List<UserIdentityObject> userIdentityObjectList = new ArrayList<>(selectedStaffList.size());
            for (Staff staff : selectedStaffList) {
                userIdentityObjectList.add(Convert.staffToIdentity(staff));
            }
            return userIdentityObjectList;
        } else {
            return new ArrayList();
        }
    }

    private static List<UserIdentityObject> contact2UserIdentityList(List<ContactModel> selectedContactList) {
        if (selectedContactList != null && !selectedContactList.isEmpty()) {
            List<UserIdentityObject> userIdentityObjectList = new ArrayList<>(selectedContactList.size());
            for (ContactModel contact : selectedContactList) {
                userIdentityObjectList.add(Convert.contactModelToIdentity(contact));
            }
            return userIdentityObjectList;
        } else {
            return new ArrayList<>();
        }
    }

    private static List<UserIdentityObject> user2UserIdentityList(List<User> selectedUserList) {
        if (selectedUserList != null && !selectedUserList.isEmpty()) {
            List<UserIdentityObject> userIdentityObjectList = new ArrayList<>(selectedUserList.size());
            for (User user : selectedUserList) {
                userIdentityObjectList.add(Convert.userToIdentity(user));
            }
            return userIdentityObjectList;
        } else {
            return new ArrayList();
        }
    }

    /**
     * A model counts as external when queryDomainCode differs from domainCode. TextUtils.equals
     * treats two nulls as equal, but null against a non-null code as different.
     */
    private static boolean hasExternalDomainContact(List<ContactModel> contactList) {
        if (CollectionUtils.isEmpty(contactList)) {
            return false;
        }
        for (ContactModel model : contactList) {
            if (!TextUtils.equals(model.queryDomainCode, model.domainCode)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasExternalDomainUser(List<User> userList) {
        if (CollectionUtils.isEmpty(userList)) {
            return false;
        }
        for (User user : userList) {
            // Compares queryedDomain with queryDomain using the same null rules as the contact
            // check above.
            if (!TextUtils.equals(user.queryedDomain, user.queryDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A staff member counts as external when its account is flagged out-of-domain, or when both
     * domain codes are present and differ. A missing code or a null account does not count.
     */
    private static boolean hasExternalDomainStaff(List<Staff> selectedStaffList) {
        if (CollectionUtils.isEmpty(selectedStaffList)) {
            return false;
        }
        for (Staff staff : selectedStaffList) {
            if (staff.account != null) {
                if (staff.account.isOutDomainUser) {
                    return true;
                }
                if (!TextUtils.isEmpty(staff.account.domainCode) && !TextUtils.isEmpty(staff.account.myDomainCode)
                        && !TextUtils.equals(staff.account.domainCode, staff.account.myDomainCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any uid exceeds the fixed threshold; an empty or null list gives false.
     */
    private static boolean hasExternalDomainMember(List<UserIdentityObject> memberList) {
        if (CollectionUtils.isEmpty(memberList)) {
            return false;
        }
        for (UserIdentityObject user : memberList) {
            if (user.uid > 1000000000000000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids keep the list's order in an array of exactly the list's size. A null element throws
     * NullPointerException on the uid read.
     */
    private long[] userListToIds(List<UserIdentityObject> userList) {
        long[] uidArray = new long[userList.size()];
        int index = 0;
        Iterator iterator = userList.iterator();

        while (iterator.hasNext()) {
            UserIdentityObject item = (UserIdentityObject) iterator.next();
            uidArray[index++] = item.uid;
        }

        return uidArray;
    }

    // 群聊消息转发
    private void createConversation(final Context context, List<UserIdentityObject> identityList, final Intent intent) {
        // Every selected identity becomes a conversation target as decimal text. context must be
        // an Activity, and an IMService must be registered since the result of getService is used
        // directly.
        ArrayList<String> targetIdList = new ArrayList<>();
        for (UserIdentityObject identity : identityList) {
            targetIdList.add(String.valueOf(identity.uid));
        }
        BundlePlatform.getService(IMService.class)
                .createConversation2((Activity) context, targetIdList, new BaseServiceCallBack<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        handleGetGroupConversation(context, conversation, intent);
                    }

                    @Override
                    public void onFailed(BaseErrorMessage errorMessage) {
                        AndTools.showErrorToast(errorMessage.errorCode, errorMessage.errorMsg);
                    }
                });
    }

    private void handleGetGroupConversation(Context context, Conversation conversation, Intent intent) {
        // Reads message_id and intent_key_menu_seed from the activity Intent that mergeForwardArgs
        // filled from the caller's extras. A missing seed defaults to 0.
        String messageId = intent.getStringExtra("message_id");

        Intent data = new Intent("com.workapp.conversation.FORWARD");
        data.putExtra("conversation_id", conversation.conversationId());
        data.putExtra("message_id", messageId);
        data.putExtra("intent_key_menu_seed", intent.getLongExtra("intent_key_menu_seed", 0L));

        LocalBroadcastManager.getInstance(context).sendBroadcast(data);
    }

    /**
     * Copies the extras into the activity's own Intent so later steps can read forward arguments
     * from it. It does nothing when either extras or the Intent is null.
     */
    private void mergeForwardArgs(Activity activity, Bundle extras) {
        if (extras != null && activity.getIntent() != null) {
            activity.getIntent().putExtras(extras);
        }
    }

    /**
     * Returns the first cached user or null. UserService must be registered, since the result of
     * getService is used without a check.
     */
    private User getUserFromCache(long uid) {
        UserService userService = BundlePlatform.getService(UserService.class);
        List<User> users = userService.getUsersByIds(Collections.singletonList(String.valueOf(uid)));
        if (users == null || users.size() == 0) {
            // For example, misses for uids 1, 2 and 3 about 40 ms apart each cancel the pending
            // run and post a new one. A single batch [1, 2, 3] then runs 100 ms after the last
            // miss.
            if (requestingCache.contains(uid)) {
                return null;
            }
            requestingCache.add(uid);
            // 合并短时间内的多次请求
            handler.removeCallbacks(getUsersRunnable);
            handler.postDelayed(getUsersRunnable, 100L);
            return null;
        } else {
            // The placeholder is written into the User object the service returned, so other
            // holders of that same object also see it.
            if (TextUtils.isEmpty(users.get(0).name)) {
                IMLogger.logError(TAG, "user not exist: " + users.get(0).name + ", " + users.get(0).accountId);
                users.get(0).name = DinggovAppContext.getApplication().getString(R.string.im_user_not_exist);
            }
            return users.get(0);
        }
    }

    /**
     * uidList must be non-null because its size is logged. The callback runs on whatever thread
     * the lookup delivers on, which is why every public caller posts to the main looper itself.
     * ImThrowable errors keep their own code; any other error is reported with code "-1".
     */
    private void getUserBean(List<Long> uidList, final BaseServiceCallBack<List<User>> callback) {
        final long start = SystemClock.elapsedRealtime();
        Log.d(TAG, "getUserBean() called:" + uidList.size());
        ContactUtil.listUsersByLongIds(uidList)
                .subscribe(users -> {
                            Log.d(TAG, "getUserBean() called finished: " + (SystemClock.elapsedRealtime() - start)
                                    + " ms");
                            callback.onSuccess(users);
                        }, error -> {
                            IMLogger.logException(TAG, "ContactUtil.getUserList failed:", error);
                            if (error instanceof ImThrowable) {
                                ImThrowable throwable = (ImThrowable) error;
                                callback.onFailed(new BaseErrorMessage(throwable.errorCode, throwable.getMessage()));
                            } else {
                                callback.onFailed(new BaseErrorMessage("-1", error.getMessage()));
                            }
                        }
                );
    }

    @Override
    public void navToConversationQRCodePage(Activity activity, String cid) {
        // The caller is an admin when the access-token id equals the owner id as text, or appears
        // in the admin list. Title, icon and member count are passed to the QR route. A failed
        // fetch only logs, so no page opens.
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {

            }

            @Override
            public void onSuccess(Conversation conversation) {
                String userId = LoginManager.getInstance().getAccessToken();
                List<String> adminIds = conversation.getAdmins();
                boolean isGroupOwner = TextUtils.equals(userId, String.valueOf(conversation.getOwnerId()));
                boolean isGroupAdmin = isGroupOwner ? isGroupOwner : adminIds.contains(userId);
                ARouter.getInstance().build("/group/group_of_qrcode.html").withString("groupId", cid).withString("groupName",
                        conversation.title()).withString("groupAvatar", conversation.icon()).withBoolean("is_group_admin", isGroupAdmin).withInt(
                        "groupPersonCount", conversation.totalMembers()).navigation(activity);
            }

            @Override
            public void onException(String code, String reason) {
                IMLogger.logError(TAG, "onException:" + code + reason);
            }
        }, cid);
    }

    @Override
    public NotificationsSettingManagerInterface getNotificationsSettingManager() {
        return TaurusNotificationSettingManager.INSTANCE;
    }

    @Override
    public void navToSecretChatSetting(Activity activity, Bundle extras) {
        ARouter.getInstance().build("/imsetting/burn_chat.html").navigation(activity);
    }

    @Override
    public boolean getConfigSwitch(String key, boolean defaultValue) {
        if (TextUtils.equals("health_step_count", key)) {
            return false;
        }
        return super.getConfigSwitch(key, defaultValue);
    }

    @Override
    public void nav2IMRobotTemplateProfile(Activity activity, long templateId, Bundle extras) {
        Intent intent = new Intent(activity, IMRobotTemplateActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("robot_template_id", templateId);
        activity.startActivity(intent);
    }

    @Override
    public void nav2IMRobotProfile(Activity activity, long uid) {
        nav2IMRobotProfile(activity, uid, null);
    }

    @Override
    public void nav2IMRobotProfile(Activity activity, long uid, Bundle extras) {
        if (extras != null) {
            String cid = extras.getString("cid");
            if (!TextUtils.isEmpty(cid)) {
                ConversationService service = IMModule.getInstance().getService(ConversationService.class);
                Conversation conversation = service.getConversationFromMemory(cid);
                if (conversation != null && conversation.type() == 1) {
                    Intent intent = new Intent(activity, IMRobotTemplateActivity.class);
                    intent.putExtras(extras);
                    intent.putExtra("robot_user_id", uid);
                    activity.startActivity(intent);
                    return;
                }
            }
        }

        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                .from(activity)
                .to("https://qr.dingtalk.com/conversation/robot_middle_page.html"
                        , new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("im_robot_user_id", uid);
                                if (activity instanceof ChatMsgBaseActivity) {
                                    ChatMsgBaseActivity activity1 = (ChatMsgBaseActivity) activity;
                                    if (activity1.getConversation() != null) {
                                        intent.putExtra("conversation", activity1.getConversation());
                                    }
                                }
                                return intent;
                            }
                        });
    }

    @Override
    public void getUserProfileInMerge(long uid, ApiEventListener<UserProfileObject> callback) {
        getUserProfile(uid, callback);
    }

    @Override
    public void nav2SelectDeptAndUserResultActivity(Activity activity, int allDeptCount, int allUserCount, ArrayList<UserIdentityObject> selectedUsers, ArrayList<OrgDeptObject> selectedDepts, String str) {

    }
}
