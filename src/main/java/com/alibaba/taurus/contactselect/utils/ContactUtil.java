/*
 * Static helpers that resolve contact ids into staff and user records as RxJava Observables,
 * classify IM conversations from their extension fields, swap single conversations for related
 * group conversations, and expand selected contact models into staff lists on a background thread
 * behind a progress dialog. The id-list queries turn Long ids into decimal strings and end in
 * service calls. The user queries run on the shared IO pool, deliver on the main thread and turn
 * any failure into an empty list. The conversation checks read only the conversation's extension
 * data and return false or null when it is absent.
 */
package com.alibaba.taurus.contactselect.utils;

import com.alibaba.taurus.user.core.utils.CollectionUtils;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.utils.CancelableProgressHelper;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ContactUtil {

    /**
     * Log tag used by getConversationDomain.
     */
    private static final String TAG = "ContactUtil";

    /**
     * Resolves account ids in two stages: first a blocking local lookup through getStaffList, then
     * a remote obtainStaffList call only for the ids the local lookup did not return. No scheduler
     * is set, so the local lookup runs on whatever thread subscribes. Example: ids [a, b, c] with
     * local staff for a and c gives missing [b]; the remote call fetches b and the emitted list is
     * [a, c, b]. A remote error reaches the subscriber as an error and is not swallowed.
     */
    public static Observable<List<Staff>> queryStaffsByAccountIds(List<String> accountIds) {
        // Null or empty input emits an empty list without touching the service.
        if (CollectionUtils.isEmpty(accountIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        ContactService service = BundlePlatform.getService(ContactService.class);
        return Observable.just(accountIds).flatMap((Function<List<String>, ObservableSource<List<Staff>>>)
                accountIds1 -> {
                    // This list is appended to later, so it must be mutable; local hits stay ahead
                    // of remote ones in the emitted list.
                    List<Staff> result = service.getStaffList(accountIds1);
                    return Observable.just(accountIds)
                            .map((Function<List<String>, List<String>>) strings -> {
                                // Starts from a copy of all requested ids and drops each one a
                                // local staff matched. remove drops one occurrence per staff, so
                                // an id passed twice and found once is still listed as missing
                                // once.
                                List<String> nonexistentIds = new ArrayList<>(strings);
                                for (Staff staff : result) {
                                    if (strings.contains(staff.getAccountId())) {
                                        nonexistentIds.remove(staff.getAccountId());
                                    }
                                }
                                return nonexistentIds;
                            }).flatMap((Function<List<String>, ObservableSource<List<Staff>>>) strings -> {
                                // Every id was found locally, so no remote request is made.
                                if (strings.size() == 0) {
                                    return Observable.just(result);
                                }
                                // The remote query includes disabled staff and orgs, excludes
                                // hidden staff and staff info, and returns at most 4096 results.
                                return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter ->
                                        service.obtainStaffList(new StaffListObtainCondition.Builder()
                                                        .setAccountIds(strings)
                                                        .setLimit(4096)
                                                        .setIncludeDisabled(true)
                                                        .setIncludeHidden(false)
                                                        .setIncludeOrgs(true)
                                                        .setIncludeStaffInfo(false)
                                                        .build(),
                                                new BaseServiceCallBack<List<Staff>>() {
                                                    @Override
                                                    public void onSuccess(List<Staff> newStaffs) {
                                                        // Remote results are appended to the local list and
                                                        // the combined list is emitted once.
                                                        result.addAll(newStaffs);
                                                        emitter.onNext(result);
                                                        emitter.onComplete();
                                                    }

                                                    @Override
                                                    public void onError(BaseErrorMessage ex) {
                                                        // The error code and message are packed into the
                                                        // Throwable text as "error:<code>, <msg>".
                                                        emitter.onError(new Throwable(
                                                                "error:" + ex.errorCode + ", " + ex.errorMsg));
                                                    }
                                                }));

                            });
                });
    }

    /**
     * Converts each Long to its decimal string, e.g. 1024L becomes "1024", then defers to
     * queryStaffsByAccountIds; a null or empty list short-circuits to an empty result.
     */
    public static Observable<List<Staff>> queryStaffsByIds(List<Long> accountIds) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        List<String> strings = new ArrayList<>(accountIds.size());
        for (Long id : accountIds) {
            strings.add(String.valueOf(id));
        }
        return queryStaffsByAccountIds(strings);
    }

    /**
     * Same string conversion as queryStaffsByIds, then queryUsers, which never emits an error.
     */
    public static Observable<List<User>> queryUsersByIds(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        List<String> strings = new ArrayList<>(userIds.size());
        for (Long id : userIds) {
            strings.add(String.valueOf(id));
        }
        return queryUsers(strings);
    }

    /**
     * Goes through queryUsers and copies each User into a UserVisibleModel, so the models carry no
     * visibility data.
     */
    public static Observable<List<UserVisibleModel>> queryVisibleUsersByIds(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        List<String> strings = new ArrayList<>(userIds.size());
        for (Long id : userIds) {
            strings.add(String.valueOf(id));
        }
        return queryVisibleUsers(strings);
    }

    /**
     * Unlike queryVisibleUsersByIds, asks the service for visibility models directly through
     * queryVisibleUsersDirect.
     */
    public static Observable<List<UserVisibleModel>> queryVisibleUserModelsByIds(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        List<String> strings = new ArrayList<>(userIds.size());
        for (Long id : userIds) {
            strings.add(String.valueOf(id));
        }
        return queryVisibleUsersDirect(strings);
    }

    /**
     * Runs the blocking listUsers call on the shared IO pool with a limit of 4096 and delivers on
     * the main thread. A null response or success false becomes an error, and onErrorReturn
     * replaces it with an empty list. Subscribers therefore get an empty list instead of onError
     * and cannot tell a failure from no matches.
     */
    public static Observable<List<User>> queryUsers(List<String> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        UserService service = BundlePlatform.getService(UserService.class);
        return Observable.create((ObservableOnSubscribe<List<User>>) emitter -> {
            Response<List<User>> rsp = service.listUsers(new UserListObtainCondition.Builder()
                    .setUserIds(userIds)
                    .setLimit(4096)
                    .build());
            if (rsp != null && rsp.success) {
                emitter.onNext(rsp.data);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, List<User>>() {
                    @Override
                    public List<User> apply(Throwable throwable) throws Exception {
                        return new ArrayList<>(0);
                    }
                });
    }

    /**
     * Has no emptiness check of its own: queryUsers handles null or empty input, and its empty
     * result on failure maps to an empty model list.
     */
    public static Observable<List<UserVisibleModel>> queryVisibleUsers(List<String> userIds) {
        return queryUsers(userIds).map(new Function<List<User>, List<UserVisibleModel>>() {
            @Override
            public List<UserVisibleModel> apply(List<User> users) throws Exception {
                List<UserVisibleModel> result = new ArrayList<>();
                for (User user : users) {
                    UserVisibleModel model = new UserVisibleModel();
                    model.accountId = user.accountId;
                    model.avatar = user.avatar;
                    model.displayName = user.displayName;
                    model.exist = user.exist;
                    // notExist is always the inverse of exist, e.g. exist false gives notExist
                    // true.
                    model.notExist = !user.exist;
                    model.mainPositionLine = user.mainPositionLine;
                    model.memo = user.memo;
                    model.name = user.name;
                    model.nameFullPinyin = user.nameFullPinyin;
                    model.nameShortPinyin = user.nameShortPinyin;
                    model.queryDomain = user.queryDomain;
                    model.queryedDomain = user.queryedDomain;
                    model.queryedDomainTag = user.queryedDomainTag;
                    // Left null, so callers on this path get no visibility service types.
                    model.visibilityServiceTypeModel = null;
                    result.add(model);
                }
                return result;
            }
        });
    }

    /**
     * Same threading and error handling as queryUsers, but calls listVisibleUsers and emits its
     * models unchanged; a failure also yields an empty list.
     */
    public static Observable<List<UserVisibleModel>> queryVisibleUsersDirect(List<String> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<>(0));
        }
        UserService service = BundlePlatform.getService(UserService.class);
        Observable<List<UserVisibleModel>> userVisibleModelObservable = Observable
                .create(new ObservableOnSubscribe<List<UserVisibleModel>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<UserVisibleModel>> emitter) throws Exception {
                        Response<List<UserVisibleModel>> rsp = service.listVisibleUsers(
                                new UserListObtainCondition.Builder()
                                        .setUserIds(userIds)
                                        .setLimit(1).build());
                        if (rsp != null && rsp.success) {
                            emitter.onNext(rsp.data);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                }).subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, List<UserVisibleModel>>() {
                    @Override
                    public List<UserVisibleModel> apply(Throwable throwable) throws Exception {
                        return new ArrayList<>(0);
                    }
                });
        return userVisibleModelObservable;
    }

    /**
     * 判断是否钉钉互联会话
     */
    public static boolean isDingdingConversation(com.alibaba.wukong.im.Conversation conversation) {

        if (conversation == null) {
            return false;
        }

        // True only when the interconnection extension parses as JSON whose domain is exactly
        // dingding, e.g. {"domain":"dingding"}. A missing extension, any other domain or
        // unparseable JSON gives false, and a parse error is logged first.
        String interconnection = conversation.extension("interconnection");
        if (!TextUtils.isEmpty(interconnection)) {
            try {
                JSONObject json = JSON.parseObject(interconnection);
                if (json != null) {
                    String domain = json.getString("domain");
                    if (TextUtils.equals("dingding", domain)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                GDLogUtil.error("ContactSelect", "ConversationUtils", e.getMessage());
            }
        }
        return false;
    }

    /**
     * 判断普通群聊类型
     */
    public static boolean isNormalGroupConversation(com.alibaba.wukong.im.Conversation conversation) {

        if (conversation == null) {
            return false;
        }

        String groupType = conversation.extension("groupType");
        if (!TextUtils.isEmpty(groupType)) {
            // "0" is the only value that counts; a null, empty or any other groupType gives false.
            return groupType.equals("0");
        }
        return false;

    }

    /**
     * 判断组织群聊类型
     */
    public static boolean isOrgGroupConversation(com.alibaba.wukong.im.Conversation conversation) {

        if (conversation == null) {
            return false;
        }

        String groupType = conversation.extension("groupType");
        if (!TextUtils.isEmpty(groupType)) {
            // Same check as isNormalGroupConversation, but for groupType "1".
            return groupType.equals("1");
        }
        return false;
    }

    /**
     * 获取conversation所属的domain
     */
    public static String getConversationDomain(com.alibaba.wukong.im.Conversation conversation) {
        // Returns null for a null conversation, a null extension map or an empty interconnection
        // value. Otherwise it returns the domain field of that JSON, or null when the field is
        // absent.
        String domain = null;
        String extentionInterconnection = null;
        if (conversation != null && conversation.extension() != null) {
            extentionInterconnection = conversation.extension().get("interconnection");
        }
        if (TextUtils.isEmpty(extentionInterconnection)) {
            return null;
        }
        JSONObject jsonObject = JSONObject.parseObject(extentionInterconnection);
        try {
            domain = jsonObject.getString("domain");
        } catch (Exception e) {
            ContactSelectLogger.logException(TAG, "getConversationDomain", e);
        }
        // The resolved domain is logged on every path that reaches here, even when it is null.
        ContactSelectLogger.logError(TAG, "getConversationDomain: " + domain);
        return domain;
    }

    /**
     * Edits the list in place, so the list must support remove and addAll. Every conversation of
     * type 1 is removed, and the peer id is kept for those that EntranceTools marks as special
     * entrances. The conversations loaded for those peers are then appended at the end. The call
     * blocks until fetchConversationsByPeerIds returns, for up to 60 seconds. Example: [single A
     * (special), group G, single B] becomes [G] followed by the groups loaded for A's peer.
     */
    public static void expandSingleConversations(List<Conversation> conversations) {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        ArrayList<Long> singleConversationPeerIds = new ArrayList<>();
        if (conversations != null && conversations.size() > 0) {
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                if (conversation.type() == 1) {
                    if (EntranceTools.isSpecialEntrance(conversation)){
                        singleConversationPeerIds.add(conversation.getPeerId());
                    }
                    iterator.remove();
                }
            }
        }
        conversations.addAll(fetchConversationsByPeerIds(singleConversationPeerIds));
    }

    /**
     * Starts one loadConversations call per peer and waits on a latch that is counted down once
     * per callback: on success, on a null result and on error. The wait ends when every peer has
     * answered or after 60 seconds, whichever comes first. An empty peer list gives a zero latch
     * and an immediate empty result. After a timeout or interrupt, whatever results have already
     * arrived are returned.
     */
    private static List<Conversation> fetchConversationsByPeerIds(ArrayList<Long> peerIds) {
        List<Conversation> result = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(peerIds.size());
        for (Long peerId : peerIds) {
            BundlePlatform.getService(IMConversationService.class).loadConversations(peerId,
                    new CallbackWrapper<List<Conversation>>() {
                        @Override
                        public void onSuccess(List<Conversation> conversations) {
                            // A null list still counts down; otherwise the wait would last the
                            // full timeout.
                            if (conversations == null) {
                                latch.countDown();
                                return;
                            }
                            Iterator<Conversation> iterator = conversations.iterator();
                            while (iterator.hasNext()) {
                                Conversation conversation = iterator.next();
                                // Keeps only type 2 conversations whose status is not KICKOUT or
                                // DISBAND; each returned list is filtered in place before it is
                                // added.
                                if (conversation.type() != 2) {
                                    iterator.remove();
                                } else if (conversation != null && (conversation.status() ==
                                        Conversation.ConversationStatus.KICKOUT ||
                                        conversation.status() ==
                                                Conversation.ConversationStatus.DISBAND)) {
                                    iterator.remove();
                                }
                            }
                            result.addAll(conversations);
                            latch.countDown();
                        }

                        @Override
                        public void onErrorDetail(String errorCode, String errorMsg) {
                            GDLogUtil.error("ContactSelect", "ContactUtil", "onException: " +
                                    errorCode + ", " +
                                    errorMsg);
                            // Errors count down too, so one failing peer does not hold the wait
                            // for the full 60 seconds.
                            latch.countDown();
                        }
                    });
        }
        try {
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在后台线程将选中的模型展开为人员列表，期间显示进度框
     */
    public static void loadContactSelectModels(Activity activity, List<ContactSelectModel> contactSelectModels,
                                               boolean encrypt, String selectETag,
                                               ServiceCallBack<List<ContactSelectModel>> serviceCallBack) {
        // Null or empty input answers synchronously on the caller's thread with an empty list and
        // shows no progress dialog.
        if (contactSelectModels == null || contactSelectModels.isEmpty()) {
            serviceCallBack.onSuccess(new ArrayList<>());
            return;
        }
        final CancelableProgressHelper helper = new CancelableProgressHelper();
        // The dialog is shown only for a live activity, but dismiss is still called in both
        // callbacks.
        if (activity != null && activity.isDestroyed() == false) {
            helper.show(activity, null);
        }
        // collectContactModels runs on the task's background thread, and any exception it throws
        // goes to onError.
        AsyncThreadTask.create(() -> collectContactModels(contactSelectModels, selectETag, encrypt))
            .addCallback(new SimpleResultCallback<List<ContactSelectModel>>() {
                @Override
                public void onSuccess(List<ContactSelectModel> contactSelectModels) {
                    helper.dismiss();
                    serviceCallBack.onSuccess(contactSelectModels);
                }

                @Override
                public void onError(Throwable throwable) {
                    helper.dismiss();
                    // The original throwable is not passed on: callers always get code "0" and the
                    // localized contact_select_org_error text.
                    BaseErrorMessage baseErrorMessage =
                            new BaseErrorMessage("0",
                                    DinggovAppContext.getApplication().getResources()
                                            .getString(R.string.contact_select_org_error));
                    serviceCallBack.onError(baseErrorMessage);
                }
            }).scheduleDefault();
    }

    /**
     * Concatenates three conversions of the same full input list in a fixed order: named staff
     * resolved with selectETag, then plain staff, then flagged staff using encrypt. The first
     * exception stops the remaining conversions and propagates.
     */
    private static List<ContactSelectModel> collectContactModels(
        List<ContactSelectModel> contactSelectModels, String selectETag, boolean encrypt) throws Exception {
        List<ContactSelectModel> contactSelectModelsAfterExcept = new ArrayList<>();
        contactSelectModelsAfterExcept.addAll(OrganizationToStaffUtil.toStaffsWithName(contactSelectModels, selectETag));
        contactSelectModelsAfterExcept.addAll(OrganizationToStaffUtil.toStaffs(contactSelectModels));
        contactSelectModelsAfterExcept.addAll(OrganizationToStaffUtil.toStaffsFlagged(contactSelectModels, encrypt));
        return contactSelectModelsAfterExcept;
    }

    /**
     * If any of the staff's visibility service types has the code CHAT_INVALID, routes to
     * /user/profile.html with the account id as staffId instead of opening a chat. Otherwise,
     * including when there is no visibility data, it starts a chat through ContactHelper.
     */
    public static void openStaffProfile(Activity activity, Staff staff){
        Staff.VisibilityModel visibilityModel = staff.getVisibilityModel();
        if(visibilityModel != null && visibilityModel.getServiceTypeModels() != null) {
            for (Staff.OperatorModel operatorModel : visibilityModel.getServiceTypeModels()) {
                if (operatorModel.serviceTypeCode.equals("CHAT_INVALID")) {
                    ARouter.getInstance().build("/user/profile.html").withString("staffId", staff.getAccountId()).navigation();
                    return;
                }
            }
        }
        ContactHelper.startChatWithStaff(activity, staff);
    }
}
