/*
 * Preloads a group conversation's member list together with each member's group identities.
 * preload claims the cid in inProgress and arms a timeout. fetchGroupIdentityPage then pages
 * through the identity RPC, and accumulateIdentityPage folds every page into three maps that are
 * shared across the recursion. On the last page, finalizeIdentityData stores the roles, and
 * saveFullMembers attaches identity ids to the locally loaded members, inserts them, notifies
 * listeners and hands off to cleanupStaleMembers. Every path, whether it succeeds or fails, ends
 * in finishPreload, which releases the cid and reruns any preload requested while this one was
 * running.
 */
package com.alibaba.taurus.dingtalkadapter.groupmember;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.MemberService;
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreloadInterface;
import com.alibaba.android.dingtalkim.chat.member.business.PreloadListener;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils;
import com.alibaba.android.dingtalkim.context.SceneContextManager;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.context.strategy.SceneContextStrategy;
import com.alibaba.android.dingtalkim.contract.LoadContract;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.presenter.LoadPresenter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.PageGroupIdentityModel;
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener;
import com.alibaba.taurus.im.base.model.group.GroupIdentityModel;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.im.utils.GroupMemberIdentityUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.MemberGroupUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps per-cid state for all conversations, so one instance can run preloads of different cids
 * side by side; within this document it is created only by TaurusMemberPreloadFetcher.
 */
public class TaurusMemberPreload implements MemberPreloadInterface {
    private static final String TAG = "TaurusMemberPreload";

    /**
     * Cids whose preload chain is running. add acts as the atomic claim in preload and remove as
     * the release in finishPreload, so each cid has at most one chain at a time.
     */
    private final CopyOnWriteArraySet<String> inProgress = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<String> preloaded = new CopyOnWriteArraySet<>();
    /**
     * Cids requested again while their chain was running. Because this is a set, any number of
     * such requests collapse into a single rerun issued by finishPreload.
     */
    private final CopyOnWriteArraySet<String> pending = new CopyOnWriteArraySet<>();
    /**
     * Notified after members are inserted. CopyOnWriteArraySet lets the notify loop walk a
     * snapshot while listeners are added or removed.
     */
    private final CopyOnWriteArraySet<PreloadListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Start time of the current chain for each cid. The timeout runnable uses it to tell whether
     * it still belongs to the chain that armed it.
     */
    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Timeout runnables run on the main thread's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static final int PAGE_SIZE = 200;
    private static final long RPC_TIMEOUT_MS = 20_000L;
    /**
     * Used both as the delay of the force-finish runnable and as the minimum elapsed time it
     * requires before acting.
     */
    private static final long PRELOAD_TIMEOUT_MS = 60_000L;

    TaurusMemberPreload() {
    }

    /**
     * Registers a listener at most once; the set would also ignore a duplicate.
     */
    @Override
    public void addListener(PreloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PreloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * True while a chain for cid is running, or when cid is present in preloaded.
     */
    @Override
    public boolean isPreloaded(String cid) {
        return inProgress.contains(cid) || preloaded.contains(cid);
    }

    /**
     * Returns early for a null conversation, for a conversation where MemberGroupUtils reports the
     * group identity feature as closed, and for single chats when IMService is available.
     */
    @Override
    public void preload(final Conversation conversation) {
        if (null == conversation || !MemberGroupUtils.isConvGroupIdentityFeatureOpen(conversation)) {
            IMLogger.logInfo(TAG, "preload conversation is null or group identity feature is not open");
            return;
        }

        IMService imService = BundlePlatform.getService(IMService.class);
        if (null != imService && ConversationUtils.isSingleChat(conversation.conversationId())) {
            IMLogger.logInfo(TAG, "return preload conversation is single chat");
        } else {
            final String cid = conversation.conversationId();
            // add returns false when the cid is already claimed. The request is then deferred to
            // pending instead of starting a second chain.
            if (!inProgress.add(cid)) {
                pending.add(cid);
                // The running chain may have finished between the failed claim and the pending
                // mark, so take the request back and claim again instead of leaving it stranded.
                if (!inProgress.contains(cid) && pending.remove(cid)) {
                    preload(conversation);
                    return;
                }
                IMLogger.logInfo(TAG, "preload already in progress, mark pending, cid=" + cid);
                return;
            }

            // Recorded before the timeout is armed, so the runnable always has a start time to
            // compare against.
            startTimes.put(cid, System.currentTimeMillis());
            // Force-finish a preload that has not completed within the timeout
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The start time is re-read because a later chain for the same cid overwrites
                    // it. For example, if this chain finished at 10 s and a new one started at 30
                    // s, this runnable fires at 60 s, sees only 30 s elapsed and leaves the new
                    // chain alone.
                    Long start = startTimes.get(cid);
                    if (inProgress.contains(cid) && start != null && System.currentTimeMillis() - start >= PRELOAD_TIMEOUT_MS) {
                        IMLogger.logWarn(TAG, "preload timeout, force finish, cid=" + cid);
                        finishPreload(conversation, cid);
                    }

                }
            }, PRELOAD_TIMEOUT_MS);
            // These three accumulators live for one chain and are passed by reference through
            // every page request, so later pages add to what earlier pages collected.
            ConcurrentHashMap<Long, List<Long>> uidToIdentityIds = new ConcurrentHashMap<>();
            HashMap<Long, CustomGroupRole> identityRoleMap = new HashMap<>();
            HashMap<Long, CustomGroupRole> uidToRoleMap = new HashMap<>();

            // Only exceptions thrown while building and sending the first request are caught here;
            // later pages catch their own inside the response listener.
            try {
                fetchGroupIdentityPage(conversation, cid, 1, uidToIdentityIds, uidToRoleMap, identityRoleMap);
            } catch (Exception e) {
                IMLogger.logException(TAG, "preload getGroupMemberRoleId exception:", e);
                finishPreload(conversation, cid);
            }

        }
    }

    /**
     * Requests page pageNo (starting at 1, with 200 entries and a 20 s RPC timeout). On success it
     * recurses with pageNo + 1 while the response reports hasMore, so pages are fetched strictly
     * one after another. A missing IMRpcService or a failed request finishes the chain without
     * saving anything, so data gathered from earlier pages is dropped.
     */
    private void fetchGroupIdentityPage(final Conversation conversation, final String cid, final int pageNo,
                                        final Map<Long, List<Long>> uidToIdentityIds,
                                        final HashMap<Long, CustomGroupRole> uidToRoleMap,
                                        final HashMap<Long, CustomGroupRole> identityRoleMap) {
        IMRpcService imRpcService = BundlePlatform.getService(IMRpcService.class);
        if (imRpcService == null) {
            IMLogger.logError(TAG, "getGroupMemberRoleId imRpcService is null, cid=" + cid);
            finishPreload(conversation, cid);
        } else {
            Object[] args = new Object[]{cid, Integer.valueOf(pageNo), Integer.valueOf(200)};
            RpcRequestCondition requestCondition = (new RpcRequestCondition.Builder()).setPath("/r/ConversationSetting/pageQueryGroupIdentityByCid").setRequestBody(args).setDataType(RpcDataType.PACK).setRequestTimeoutMills(20_000L).build();
            OnRpcResponseWithCodeListener responseListener = new OnRpcResponseWithCodeListener<PageGroupIdentityModel>() {
                @Override
                public void onSuccess(PageGroupIdentityModel t) {
                    try {
                        // A null body ends paging the same way as a last page: whatever earlier
                        // pages gathered is saved. On page 1 that is nothing, so stored local
                        // roles are overwritten with an empty list.
                        if (t == null) {
                            IMLogger.logInfo(TAG, "getGroupMemberRoleId rpc success;data is null, cid=" + cid);
                            // finalizeIdentityData runs before saveFullMembers, so identity data
                            // is already published in GroupIdentityDataCenter by the time
                            // listeners hear about the members.
                            finalizeIdentityData(cid, uidToRoleMap, identityRoleMap);
                            saveFullMembers(conversation, cid, uidToIdentityIds);
                            return;
                        }

                        IMLogger.logInfo(TAG, "getGroupMemberRoleId rpc success;member size:" + t.totalSize + ",pageNo:" + t.pageNo + ",hasMore:" + t.hasMore);
                        GroupRoleLabelUtils.roleStrategy = new SceneContextStrategy();
                        accumulateIdentityPage(t.userGroupIdentityModelMap, uidToIdentityIds, uidToRoleMap, identityRoleMap);
                        if (t.hasMore) {
                            fetchGroupIdentityPage(conversation, cid, pageNo + 1, uidToIdentityIds, uidToRoleMap, identityRoleMap);
                        } else {
                            finalizeIdentityData(cid, uidToRoleMap, identityRoleMap);
                            saveFullMembers(conversation, cid, uidToIdentityIds);
                        }
                    } catch (Exception e) {
                        IMLogger.logException(TAG, "getGroupMemberRoleId onSuccess exception:", e);
                        finishPreload(conversation, cid);
                    }

                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    IMLogger.logWarn(TAG, "getGroupMemberRoleId rpc failed, errorMsg=" + errorMsg + ", errorCode=" + errorCode);
                    finishPreload(conversation, cid);
                }
            };
            imRpcService.requestRpcWithCode(requestCondition, PageGroupIdentityModel.class, responseListener);
        }
    }

    /**
     * Each map key is split on '@' and its first part is parsed as the uid; each value is a JSON
     * array of GroupIdentityModel. For example, key "1001@x" holding identities 7 and 9 gives
     * uidToIdentityIds 1001 -> [7, 9], puts entries for 7 and 9 in identityRoleMap, and leaves
     * uidToRoleMap at 1001 -> role of 9, because each item overwrites the uid's role and the last
     * one wins.
     */
    private void accumulateIdentityPage(Map<String, String> idToRoleinfos,
                                        Map<Long, List<Long>> uidToIdentityIds,
                                        HashMap<Long, CustomGroupRole> uidToRoleMap,
                                        HashMap<Long, CustomGroupRole> identityRoleMap) {
        if (idToRoleinfos != null && !idToRoleinfos.isEmpty()) {
            Iterator roleInfoIterator = idToRoleinfos.keySet().iterator();

            while (roleInfoIterator.hasNext()) {
                String userIdPair = (String) roleInfoIterator.next();
                String roleInfo = (String) idToRoleinfos.get(userIdPair);

                try {
                    List<GroupIdentityModel> groupIdentityModels = JSON.parseArray(roleInfo, GroupIdentityModel.class);
                    // An entry whose value parses to null is skipped before its key is read.
                    if (groupIdentityModels == null) {
                        continue;
                    }

                    String[] userIntroduction = userIdPair.split("@");
                    long uid = Long.parseLong(userIntroduction[0]);
                    List identityIds = (List) uidToIdentityIds.get(Long.valueOf(uid));
                    // The uid's list may already exist from an earlier page, so identities spread
                    // over several pages are merged into one list.
                    if (identityIds == null) {
                        identityIds = new ArrayList();
                        uidToIdentityIds.put(Long.valueOf(uid), identityIds);
                    }

                    for (int i = 0; i < groupIdentityModels.size(); ++i) {
                        GroupIdentityModel roleInfoItem = (GroupIdentityModel) groupIdentityModels.get(i);
                        if (roleInfoItem != null) {
                            // Identity ids are deduplicated per uid and keep their first-seen
                            // order.
                            if (!((List) identityIds).contains(Long.valueOf(roleInfoItem.groupIdentityId))) {
                                ((List) identityIds).add(Long.valueOf(roleInfoItem.groupIdentityId));
                            }

                            CustomGroupRole groupRole = GroupMemberIdentityUtils.toCustomGroupRole(roleInfoItem);
                            identityRoleMap.put(Long.valueOf(roleInfoItem.groupIdentityId), groupRole);
                            uidToRoleMap.put(Long.valueOf(uid), groupRole);
                        }
                    }
                } catch (Exception e) {
                    IMLogger.logWarn(TAG, "accumulateIdentityPage error:" + e.getMessage());
                }
            }
        }

    }

    /**
     * Publishes uidToRoleMap in GroupIdentityDataCenter under cid; this is the map instance
     * itself, not a copy. It then saves every distinct role locally or, when no identities were
     * found, overwrites the stored roles with an empty list. Finally it stores the logged-in
     * user's role id for cid, or 0 when that user has no role. Exceptions are only logged, so
     * saveFullMembers still runs afterwards.
     */
    private void finalizeIdentityData(String cid,
                                      HashMap<Long, CustomGroupRole> uidToRoleMap,
                                      HashMap<Long, CustomGroupRole> identityRoleMap) {
        try {
            GroupIdentityDataCenter.getInstance().put(cid, uidToRoleMap);
            if (!identityRoleMap.isEmpty()) {
                ArrayList groupMemberRoleInfos = new ArrayList(identityRoleMap.values());
                GroupMemberIdentityUtils.saveGroupRoleInfosToLocal(cid, groupMemberRoleInfos);
            } else {
                clearLocalGroupRoles(cid);
            }

            // getUserId is parsed as a long to match the uid keys. A non-numeric id throws into
            // the catch below after the roles have already been stored.
            CustomGroupRole currentRole = (CustomGroupRole) uidToRoleMap.get(Long.parseLong(LoginManager.getInstance().getUserId()));
            AtAdapterUtils.saveCurrentRoleId(cid, currentRole != null ? currentRole.id : 0L);
        } catch (Exception e) {
            IMLogger.logException(TAG, "finalizeIdentityData exception:", e);
        }
    }

    // Overwrites the locally stored custom roles of the scene with an empty role list
    private void clearLocalGroupRoles(String sceneId) {
        if (sceneId != null && !sceneId.isEmpty()) {
            SceneContextManager.getInstance().clear();
            IRepository<SceneContextObject> repository = SceneContextManager.getInstance().getRepository();
            SceneContextObject deleteObject = new SceneContextObject();
            deleteObject.sceneType = SceneContextType.CUSTOM_ROLE;
            deleteObject.sceneId = sceneId;
            // The replacement row expires 604800000 ms after now and takes the current time as its
            // version.
            deleteObject.expire = System.currentTimeMillis() + 604800000L;
            deleteObject.version = System.currentTimeMillis();
            JSONObject deleteJson = new JSONObject();
            deleteJson.put("roles", Collections.emptyList());
            deleteObject.contextData = deleteJson.toJSONString();
            // Rows are matched on both scene_id and scene_type, so rows of other scene types for
            // the same id are left untouched.
            Map<String, Object> whereArgs = new HashMap(4);
            whereArgs.put("scene_id", sceneId);
            whereArgs.put("scene_type", SceneContextType.CUSTOM_ROLE);
            // The update is asynchronous and its outcome is only logged; the preload chain does
            // not wait for it.
            repository.updateByCondition(whereArgs, DataCondition.AND, Collections.singleton(deleteObject), new Callback<Long>() {
                @Override
                public void onSuccess(Long count) {
                    IMLogger.logInfo(TAG, "clearGroupRoleInfosFromLocal success size=" + count);
                }

                @Override
                public void onException(String errorCode, String reason) {
                    IMLogger.logWarn(TAG, "clearGroupRoleInfosFromLocal failed, code=" + errorCode + ", reason=" + reason);
                }
            });
        } else {
            IMLogger.logInfo(TAG, "clearGroupRoleInfosFromLocal cid is null");
        }
    }

    /**
     * Loads the conversation's members through LoadPresenter.getMembersFromLocal, passing an empty
     * list and a StubLoadView, so results arrive only through the callback given here. Each member
     * gets its own copy of its identity id list, or an empty list when its uid had none, so
     * members without identities are stored with an empty list. After insertion, listeners receive
     * the full list and cleanup runs; every failure finishes the chain.
     */
    private void saveFullMembers(final Conversation conversation, final String cid, final Map<Long, List<Long>> uidToIdentityIds) {
        try {
            LoadPresenter presenter = new LoadPresenter(new StubLoadView());
            presenter.getMembersFromLocal(cid, Collections.emptyList(), new com.alibaba.wukong.Callback<List<MemberObject>>() {
                @Override
                public void onProgress(List<MemberObject> data, int progress) {
                }

                @Override
                public void onSuccess(final List<MemberObject> fullMembers) {
                    try {
                        // Skipping here also means cleanupStaleMembers never runs with an empty
                        // list, which would mark every stored member as stale.
                        if (null == fullMembers || fullMembers.isEmpty()) {
                            IMLogger.logWarn(TAG, "saveFullMembersToDb fullMembers empty, skip insert, cid=" + cid);
                            finishPreload(conversation, cid);
                            return;
                        }
                        //添加身份信息
                        Iterator iterator = fullMembers.iterator();
                        while (iterator.hasNext()) {
                            MemberObject memberObject = (MemberObject) iterator.next();
                            if (memberObject == null) {
                                continue;
                            }

                            List groupIdentityIds = (List) uidToIdentityIds.get(Long.valueOf(memberObject.getMemberId()));
                            memberObject.setRoleIds(groupIdentityIds != null ? new ArrayList(groupIdentityIds) : new ArrayList());
                        }
                        IMLogger.logInfo(TAG, "saveFullMembersToDb insert full members, size=" + fullMembers.size() + ", cid=" + cid);
                        MemberService.Companion.getInstance().addMembers(cid, fullMembers, true, new com.alibaba.wukong.Callback<Integer>() {
                            @Override
                            public void onProgress(Integer total, int size) {
                            }

                            @Override
                            public void onSuccess(Integer count) {
                                // Listeners receive the same list that was inserted. The chain is
                                // not finished here because cleanupStaleMembers finishes it.
                                Iterator listenerIterator = listeners.iterator();
                                while(listenerIterator.hasNext()) {
                                    PreloadListener listener = (PreloadListener)listenerIterator.next();
                                    listener.onPreloaded(cid, fullMembers);
                                }
                                cleanupStaleMembers(conversation, cid, fullMembers);
                            }

                            @Override
                            public void onException(String errorCode, String reason) {
                                IMLogger.logError(TAG, "saveFullMembersToDb insert failed, code=" + errorCode + ", reason=" + reason);
                                finishPreload(conversation, cid);
                            }
                        });
                    } catch (Exception e) {
                        IMLogger.logException(TAG, "saveFullMembersToDb onSuccess exception:", e);
                        finishPreload(conversation, cid);
                    }
                }

                @Override
                public void onException(String errorCode, String reason) {
                    IMLogger.logError(TAG, "saveFullMembersToDb getMembersFromLocal failed, code=" + errorCode + ", reason=" + reason);
                    finishPreload(conversation, cid);
                }
            });
        } catch (Exception e) {
            IMLogger.logException(TAG, "saveFullMembersToDb exception:", e);
            finishPreload(conversation, cid);
        }
    }

    /**
     * Deletes stored members of cid whose uid is absent from fullMembers. With full uids {1, 2}
     * and stored uids {1, 2, 3}, only 3 is deleted. Every path ends in exactly one finishPreload
     * call: directly when nothing is stored or nothing is stale, and from the delete callback
     * otherwise.
     */
    private void cleanupStaleMembers(final Conversation conversation, final String cid, final List<MemberObject> fullMembers) {
        try {
            final Set fullMemberIds = new HashSet();

            Iterator membersQueryPresenter = fullMembers.iterator();
            while (membersQueryPresenter.hasNext()) {
                MemberObject fullMember1 = (MemberObject) membersQueryPresenter.next();
                if (fullMember1 != null) {
                    fullMemberIds.add(Long.valueOf(fullMember1.getMemberId()));
                }
            }
            MemberService.Companion.getInstance().getMembers(cid, new com.alibaba.wukong.Callback<List<MemberObject>>() {
                @Override
                public void onProgress(List<MemberObject> data, int progress) {
                }

                @Override
                public void onSuccess(List<MemberObject> localMembers) {
                    try {
                        if (localMembers == null || localMembers.isEmpty()) {
                            finishPreload(conversation, cid);
                            return;
                        }

                        List toDeleteIds = new ArrayList();
                        Iterator deletePresenter = localMembers.iterator();
                        while (deletePresenter.hasNext()) {
                            MemberObject localMember = (MemberObject) deletePresenter.next();
                            if (localMember != null && !fullMemberIds.contains(Long.valueOf(localMember.getMemberId()))) {
                                toDeleteIds.add(Long.valueOf(localMember.getMemberId()));
                            }
                        }

                        if (!toDeleteIds.isEmpty()) {
                            IMLogger.logInfo(TAG, "cleanupStaleMembers delete stale size=" + toDeleteIds.size() + ", cid=" + cid);
                            MemberService.Companion.getInstance().removeMembersById(cid, toDeleteIds, new com.alibaba.wukong.Callback<Integer>() {
                                @Override
                                public void onProgress(Integer total, int size) {
                                }

                                @Override
                                public void onSuccess(Integer count) {
                                    finishPreload(conversation, cid);
                                }

                                @Override
                                public void onException(String errorCode, String reason) {
                                    IMLogger.logError(TAG, "cleanupStaleMembers delete failed, code=" + errorCode + ", reason=" + reason);
                                    finishPreload(conversation, cid);
                                }
                            });
                            // Returns here so the fall-through finish below does not run before
                            // the delete completes.
                            return;
                        }
                    } catch (Exception e) {
                        IMLogger.logException(TAG, "cleanupStaleMembers onSuccess exception:", e);
                    }

                    finishPreload(conversation, cid);
                }

                @Override
                public void onException(String errorCode, String reason) {
                    IMLogger.logError(TAG, "cleanupStaleMembers query failed, code=" + errorCode + ", reason=" + reason);
                    finishPreload(conversation, cid);
                }
            });
        } catch (Exception e) {
            IMLogger.logException(TAG, "cleanupStaleMembers exception:", e);
            finishPreload(conversation, cid);
        }
    }

    /**
     * Releases the cid claim. If the cid was not claimed, because the timeout or another path
     * already finished it, only the start time is dropped and no rerun happens, so a repeated call
     * changes nothing else.
     */
    private void finishPreload(final Conversation conversation, String cid) {
        if (!inProgress.remove(cid)) {
            startTimes.remove(cid);
        } else {
            startTimes.remove(cid);
            // A pending request is rerun once, using this chain's conversation object rather than
            // the one passed by the deferred caller. Removing the cid from pending first lets a
            // further request that arrives during the rerun be deferred again.
            if (conversation != null && pending.remove(cid)) {
                IMLogger.logInfo(TAG, "finishPreload restart pending preload, cid=" + cid);
                preload(conversation);
            }

        }
    }

    /**
     * View for the headless LoadPresenter in saveFullMembers. It reports itself as active and
     * ignores every UI callback.
     */
    static class StubLoadView implements LoadContract.View {
        private StubLoadView() {
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void showMembers(List<MemberObject> list) {
        }

        public void onLoadFinished() {
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        @Override
        public void showError(String message, String code) {
        }

        @Override
        public void setPresenter(BasePresenter basePresenter) {
        }
    }
}
