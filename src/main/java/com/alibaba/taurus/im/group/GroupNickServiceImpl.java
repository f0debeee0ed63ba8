/*
 * In-memory group nickname service. Nicknames are cached per conversation id, and the getGroupNick
 * variants and getGroupNickSync read only from that cache. listGroupNicks fetches members from the
 * AIM group service and merges the result into the cache. It remembers open ids that a fetch
 * reported as absent and leaves them out of later fetches. Fetch results, update confirmations and
 * errors are posted to the main looper before the cache or callbacks are touched.
 * updateLocalGroupNicks merges nicks supplied from outside and, when isOnline is true, notifies
 * the registered listeners.
 */
package com.alibaba.taurus.im.group;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupGetMembersListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberNickUpdateListener;
import com.alibaba.android.ark.AIMGroupMemberUpdateNick;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.taurus.im.rpc.IMRpcServiceImpl;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.RpcHandlerUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.GroupNickListener;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 通过map缓存了群内部成员的GroupNick
 */
public class GroupNickServiceImpl implements GroupNickService {

    private static final String logTag = "GroupNickServiceImpl";

    /**
     * In this class, only updateLocalGroupNicks notifies these listeners, and only when isOnline
     * is true.
     */
    private final List<GroupNickListener> listeners = new ArrayList<>();
    /**
     * A conversation's list is replaced outright by putNicks, or replaced by an extended copy when
     * upsertNick meets a new open id. Matching entries are updated in place.
     */
    private final HashMap<String/*cid*/, List<GroupNickObject>> nicksByConversation = new HashMap<>();
    /**
     * Keys are the conversation id, a '#' and the open id as text, e.g. "cid1" and 42 give
     * "cid1#42". An id recorded here is not requested from the server again.
     */
    private final HashSet<String> absentMemberKeys = new HashSet<>();
    /**
     * Null until setConvertPinyinManager is called. Until then, converted nicks get no pinyin.
     */
    private ConvertPinyinManager.ConvertPinyinHelper pinyinHelper;


    @Override
    public void addGroupNickListener(GroupNickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void getGroupNick(String conversation, long openid, final Callback<GroupNickObject> callback) {
        List<Long> openIds = new ArrayList<>();
        openIds.add(openid);
        getGroupNick(conversation, openIds, new Callback<List<GroupNickObject>>() {
            @Override
            public void onProgress(List<GroupNickObject> data, int progress) {
                // 进度回调不处理
            }

            @Override
            public void onSuccess(List<GroupNickObject> data) {
                onNicksLoaded(data);
            }
            public void onNicksLoaded(List<GroupNickObject> nicks) {
                if (nicks != null && nicks.size() > 0) {
                    callback.onSuccess(nicks.get(0));
                }
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }

    @Override
    public void getGroupNick(String conversation, List<Long> openIdList, final Callback<List<GroupNickObject>> callback) {
        // Reads only the cache and completes synchronously. An uncached conversation or ids with
        // no match give an empty list. Each cached open id is autoboxed for List.contains.
        List<GroupNickObject> list = new ArrayList<>();
        final List<GroupNickObject> nicks = nicksByConversation.get(conversation);
        if (nicks != null && nicks.size() > 0) {
            for (GroupNickObject nick : nicks) {
                if (openIdList.contains(nick.getOpenId())) {
                    list.add(nick);
                }
            }
        }
        callback.onSuccess(list);
    }

    @Override
    public GroupNickObject getGroupNickSync(String conversation, long openid, boolean isLocal) {
        // With isLocal false, nothing is fetched and null is returned.
        if (isLocal) {
            List<GroupNickObject> nicks = nicksByConversation.get(conversation);
            if (nicks != null && nicks.size() > 0) {
                for (GroupNickObject nick : nicks) {
                    if (nick.getOpenId() == openid) {
                        return nick;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void listGroupNicks(final String conversationId, final List<Long> openIds, final Callback<List<GroupNickObject>> callback) {
        // 获取服务中的群组member信息
        Iterator<Long> iterator = openIds.iterator();
        while (iterator.hasNext()) {
            Long openId = iterator.next();
            if (absentMemberKeys.contains(conversationId + "#" + openId)) {
                iterator.remove();
            }
        }
        // When every id was filtered out, the method succeeds at once with an empty list and makes
        // no server call.
        if (openIds.size() == 0) {
            callback.onSuccess(new ArrayList<GroupNickObject>(0));
            return;
        }
        AIMGroupService aimGroupService = AimServiceManager.Companion.getInstance().getGroupService();
        ArrayList<AIMUserId> userIds = new ArrayList<>();
        for (Long openId : openIds) {
            // Each open id becomes an AIMUserId in the current auth domain.
            userIds.add(new AIMUserId(String.valueOf(openId), AuthService.getInstance().getDomain()));
        }
        // With no group service and a non-empty id list, the callback is never invoked.
        if (aimGroupService != null) {
            // The tracer is keyed by a path and the id list text. It may be null, which is why
            // both handlers check it.
            final IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback requestCallback = RpcHandlerUtil.INSTANCE.createRequestCallback("/r/GroupChatMember/getMembers", userIds.toString().getBytes());
            aimGroupService.GetMembers(conversationId, userIds, new AIMGroupGetMembersListener() {
                @Override
                public void OnLocal(ArrayList<AIMGroupMember> aimGroupMembers) {

                }

                @Override
                public void OnRefresh(ArrayList<AIMGroupMember> aimGroupMembers) {
                    handleMembersRefreshed(conversationId, openIds, aimGroupMembers, callback);
                    if (requestCallback != null && aimGroupMembers != null) {
                        requestCallback.onResponse(null, aimGroupMembers.toString());
                    }

                }

                @Override
                public void OnFailure(AIMError aimError) {
                    handleMemberError("GetMembers", aimError, callback);
                    if (requestCallback != null) {
                        requestCallback.onError(String.valueOf(aimError.getCode()), aimError.getReason());
                    }
                }

            });

        }
    }

    /**
     * A null list succeeds empty and leaves the cache alone. An empty list marks every requested
     * id absent. Otherwise the members are converted. If the conversation already has cached
     * entries, each nick is upserted; if not, the fetched list replaces the cache entry. For
     * example, cached [1] and fetched [1, 3] updates 1 in place and appends 3.
     */
    private void handleMembersRefreshed(final String conversationId, final List<Long> openIds, final ArrayList<AIMGroupMember> aimGroupMembers, final Callback<List<GroupNickObject>> callback) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (aimGroupMembers == null) {
                    callback.onSuccess(new ArrayList<GroupNickObject>(0));
                    return;
                }
                // An empty reply to a non-empty request means none of the ids belong to this
                // conversation. Recording them stops listGroupNicks from asking again.
                if (aimGroupMembers.size() == 0) {
                    for (Long openId : openIds) {
                        absentMemberKeys.add(conversationId + "#" + openId);
                    }
                    callback.onSuccess(new ArrayList<GroupNickObject>(0));
                    return;
                }
                List<GroupNickObject> nicks = GroupMemberConverter.toGroupNicks(aimGroupMembers, pinyinHelper);
                List<GroupNickObject> existedNicks = nicksByConversation.get(conversationId);
                if (existedNicks != null && existedNicks.size() > 0) {
                    for (GroupNickObject nickObject : nicks) {
                        upsertNick(nickObject);
                    }
                } else {
                    putNicks(conversationId, nicks);
                }
                callback.onSuccess(nicks);
            }
        });
    }

    /**
     * The raw Callback type lets this one helper serve both the list callbacks and the Void
     * callbacks.
     */
    private void handleMemberError(final String methodName, final AIMError aimError, final Callback errorCallback) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (errorCallback != null) {
                    errorCallback.onException(String.valueOf(aimError.getCode()), aimError.getReason());
                }
                IMLogger.logError(logTag, methodName + " Fail:" + aimError.toString());
            }
        });
    }


    private void putNicks(String cid, List<GroupNickObject> nicks) {
        nicksByConversation.put(cid, nicks);
    }


    /**
     * Looks up the list by the nick's own conversation id. Every cached entry with the same open
     * id is overwritten field by field. Without a hit, a new list made of the old entries plus the
     * new nick replaces the cached one, so holders of the old list do not see it grow.
     */
    private void upsertNick(GroupNickObject newNick) {
        boolean hit = false;
        List<GroupNickObject> nicks = nicksByConversation.get(newNick.getConversationId());

        if (nicks != null && nicks.size() > 0) {
            for (GroupNickObject nick : nicks) {
                if (nick.getOpenId() == newNick.getOpenId()) {
                    hit = true;
                    nick.setTag(newNick.getTag());
                    nick.setOpenId(newNick.getOpenId());
                    nick.setGroupNickPinyin(newNick.getGroupNickPinyin());
                    nick.setGroupNick(newNick.getGroupNick());
                    nick.setConversationId(newNick.getConversationId());
                }
            }
        }
        if (!hit) {
            //create
            List<GroupNickObject> insertNics = new ArrayList<>();
            if (nicks != null && nicks.size() != 0) {
                insertNics.addAll(nicks);
                insertNics.add(newNick);
            } else {
                List<GroupNickObject> insertTempNicks = new ArrayList<>();
                insertTempNicks.add(newNick);
                insertNics.addAll(insertTempNicks);
            }
            putNicks(newNick.getConversationId(), insertNics);
        }
    }

    @Override
    public void removeGroupNick(String conversation, long openid, Callback<Void> callback) {
        // Removal is sent as a server update to an empty nickname. The cache changes only after
        // the server confirms.
        GroupNickObject groupNick = new GroupNickObject();
        groupNick.setConversationId(conversation);
        groupNick.setGroupNick("");
        groupNick.setGroupNickPinyin("");
        groupNick.setOpenId(openid);
        updateGroupNick(groupNick, callback);
    }

    @Override
    public void removeGroupNickListener(GroupNickListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setConvertPinyinManager(ConvertPinyinManager.ConvertPinyinHelper pinyinHelper) {
        this.pinyinHelper = pinyinHelper;
    }

    @Override
    public void updateGroupNick(final GroupNickObject groupNick, final Callback<Void> callback) {

        AIMGroupService aimGroupService = AimServiceManager.Companion.getInstance().getGroupService();
        AIMGroupMemberUpdateNick parameter = new AIMGroupMemberUpdateNick();
        AIMUserId userId = new AIMUserId(String.valueOf(groupNick.getOpenId()), AuthService.getInstance().getDomain());
        parameter.cid = groupNick.getConversationId();
        parameter.nick = groupNick.getGroupNick();
        parameter.uid = userId;
        // operatorNick is filled with the same value as nick.
        parameter.operatorNick = groupNick.getGroupNick();
        // With no group service, the callback gets neither success nor failure.
        if (aimGroupService != null) {
            aimGroupService.UpdateGroupMemberNick(parameter, new AIMGroupMemberNickUpdateListener() {
                @Override
                public void OnSuccess(final AIMGroupMember aimGroupMember) {
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is refreshed from the member the server returns, not from
                            // the requested object.
                            GroupNickObject nickObject = GroupMemberConverter.toGroupNick(aimGroupMember, pinyinHelper);
                            upsertNick(nickObject);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                            IMLogger.logDebug("GroupNick", "UpdateGroupMemberNick Success:" + aimGroupMember.toString());
                        }
                    });
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    handleMemberError("UpdateGroupMemberNick", aimError, callback);
                }
            });
        }
    }

    @Override
    public void updateLocalGroupNicks(List<GroupNickObject> groupNicks, Callback<Integer> callback, boolean isOnline) {
        // Null or empty input leaves the cache unchanged, yet the callback still receives 0.
        if (groupNicks != null && groupNicks.size() > 0) {
            for (GroupNickObject groupNickObject : groupNicks) {
                upsertNick(groupNickObject);
            }
        }

        // 通知listeners
        if (isOnline && listeners != null && listeners.size() > 0) {
            for (GroupNickListener listener : listeners) {
                listener.onGroupNickUpdated(groupNicks);
            }
        }
        if (null != callback) {
            callback.onSuccess(groupNicks == null ? 0 : groupNicks.size());
        }
    }


}
