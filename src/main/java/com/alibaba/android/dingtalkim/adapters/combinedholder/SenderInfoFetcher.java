/*
 * Loads sender information for a list of messages or uids. For each uid it fetches user profiles
 * from the contact service, then display names from the name service for the conversation, and
 * merges the two into MsgSenderInfoModel entries in uid order. fetchSenderInfo collects uids from
 * messages and, when the result arrives, attaches each message back to the entry at the same
 * position. Callbacks are nested, so a result is reported only after both lookups finish. A failed
 * name lookup still produces a model, with profile nicknames in place of display names.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取消息发送者信息
 */

public class SenderInfoFetcher {
    private static final String TAG = "SendInfoFetcher";

    /**
     * A null list fails with code "500". Null entries in the list are skipped.
     */
    public static void fetchSenderInfo(final List<Message> messageList, final Callback<MsgSenderInfoModel> callback) {
        if (messageList == null) {
            CallbackUtils.onException(callback, "500", "fetch messages list empty");
            return;
        }
        // messages in the same order as uidList, used to bind each sender info to its message
        final List<Message> messageUniqueList = new ArrayList<Message>();
        final List<Long> uidList = new ArrayList<Long>();
        Conversation conversation = null;
        for (Message message : messageList) {
            if (message == null) {
                continue;
            }
            // The conversation is taken from the first non-null message that has one; the name
            // lookup needs it.
            if (conversation == null) {
                conversation = message.conversation();
            }

            long senderId = message.senderId();
            messageUniqueList.add(message);
            uidList.add(senderId);
        }

        fetchSenderInfoOfUids(conversation, uidList, new Callback<MsgSenderInfoModel>() {
            @Override
            public void onSuccess(MsgSenderInfoModel model) {
                onSenderInfoLoaded(model);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(MsgSenderInfoModel data, int progress) {
                onSenderInfoProgress(data, progress);
            }

            private void onSenderInfoProgress(MsgSenderInfoModel model, int progress) {
            }

            // Binding by index works because buildSenderInfoModel creates exactly one entry per
            // uid in uidList order. For example, uids [4, 9, 4] give three entries, and entry 2
            // gets the third message.
            private void onSenderInfoLoaded(MsgSenderInfoModel model) {
                if (model == null || model.senderInfoList == null) {
                    CallbackUtils.onSuccess(callback, null);
                } else {
                    List<MsgSenderInfo> senderInfoList = model.senderInfoList;
                    for (int index = 0; index < senderInfoList.size(); ++index) {
                        MsgSenderInfo senderInfo = senderInfoList.get(index);
                        senderInfo.message = messageUniqueList.get(index); // 尝试绑定一个message
                    }
                    CallbackUtils.onSuccess(callback, model);
                }
            }
        });
    }

    /**
     * uidList must not be null. An empty list or a missing conversation gives an immediate success
     * with an empty model marked completed, and no service call.
     */
    public static void fetchSenderInfoOfUids(final Conversation conversation, final List<Long> uidList, final Callback<MsgSenderInfoModel> callback) {
        if (uidList.isEmpty() || conversation == null) {
            IMTraceUtils.trace(TAG, "getSenderInfoOfUidList uidList null");
            MsgSenderInfoModel model = new MsgSenderInfoModel();
            model.isCompleted = true;
            model.senderInfoList = Collections.emptyList();
            CallbackUtils.onSuccess(callback, model);
            return;
        }

        ApiEventListener<List<UserProfileObject>> listener = new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> userProfileObjects) {
                onProfilesReceived(userProfileObjects);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                IMTraceUtils.trace(TAG, "getUserProfileList exp, code: ", errorCode, ", reason: ", errorMsg);
                CallbackUtils.onException(callback, errorCode, errorMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            protected void onProfilesReceived(List<UserProfileObject> userProfileObjects) {
                // An empty or null profile result fails with code "500", even though the uids were
                // not empty.
                if (ListUtils.isEmpty(userProfileObjects)) {
                    IMTraceUtils.trace(TAG, "getSenderInfoOfUidList fetch profile list empty");
                    CallbackUtils.onException(callback, "500", "fetch profile list empty");
                    return;
                }

                final Map<Long, UserProfileObject> profileMap = new HashMap<Long, UserProfileObject>();
                for (UserProfileObject profile : userProfileObjects) {
                    if (profile == null) {
                        continue;
                    }

                    // Keyed by uid; null profiles are dropped, and a repeated uid keeps the later
                    // profile.
                    profileMap.put(profile.uid, profile);
                }

                fetchDisplayNames(conversation, uidList, new Callback<Map<Long, String>>() {
                    @Override
                    public void onSuccess(Map<Long, String> data) {
                        onNamesLoaded(data);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // If the name lookup fails, the model is still built, with no display
                        // names, so nicknames fall back to profile nicks.
                        IMTraceUtils.trace(TAG, "getSenderInfoOfUidList getNameToShow exception, code=", code, ",reason=", reason);

                        CallbackUtils.onSuccess(callback, buildSenderInfoModel(uidList, profileMap, null));
                    }

                    @Override
                    public void onProgress(Map<Long, String> data, int progress) {
                        onNamesProgress(data, progress);
                    }

                    private void onNamesProgress(Map<Long, String> result, int progress) {
                    }

                    private void onNamesLoaded(Map<Long, String> result) {
                        CallbackUtils.onSuccess(callback, buildSenderInfoModel(uidList, profileMap, result));
                    }
                });
            }
        };

        ContactInterface.getInterfaceImpl().getUserProfileList(uidList, listener);
    }

    /**
     * Builds one entry per uid, duplicates included. isCompleted stays true only if every uid had
     * both a display name and a profile, and it is checked before the nickname fallback. For
     * example, uid 7 with a profile but no display name gets profile.nick as its nickname, and the
     * model is marked incomplete.
     */
    private static MsgSenderInfoModel buildSenderInfoModel(List<Long> uidList, Map<Long, UserProfileObject> profileMap, Map<Long, String> namesMap) {
        MsgSenderInfoModel model = new MsgSenderInfoModel();

        boolean isCompleted = true;
        final List<MsgSenderInfo> senderInfoList = new ArrayList<MsgSenderInfo>();
        for (long uid : uidList) {
            MsgSenderInfo senderInfo = new MsgSenderInfo(uid);
            senderInfo.profile = profileMap.get(uid);
            senderInfo.nickname = namesMap == null ? null : namesMap.get(uid);
            if (senderInfo.nickname == null || senderInfo.profile == null) {
                isCompleted = false;
            }

            // An empty or missing display name is replaced by the profile nick when a profile
            // exists. Otherwise the nickname stays null or empty.
            if (TextUtils.isEmpty(senderInfo.nickname)) {
                if (senderInfo.profile != null) {
                    senderInfo.nickname = senderInfo.profile.nick;
                }
            }

            senderInfoList.add(senderInfo);
        }

        model.senderInfoList = senderInfoList;
        model.isCompleted = isCompleted;
        return model;
    }

    /**
     * 加载uids的显示名字
     */
    public static void fetchDisplayNames(Conversation conversation, List<Long> uidList, final Callback<Map<Long, String>> callback) {
        Preconditions.checkNotNull(conversation);
        if (CollectionUtils.isEmpty(uidList)) {
            CallbackUtils.onException(callback, "400", "uidList is empty");
            return;
        }

        long selfId = ConversationUtils.getSelfId(conversation);
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
        NameInterfaceWrapper.getNamesToShow(conversation.conversationId(), selfId, uidList, nameScheme, new Callback<List<NameWrapper>>() {
            @Override
            public void onSuccess(List<NameWrapper> data) {
                OnNamesLoaded(data);
            }

            @Override
            public void onProgress(List<NameWrapper> data, int progress) {
                onNamesProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "getNameToShow failed, code=", code, ",reason=", reason);
                CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
            }

            private void onNamesProgress(List<NameWrapper> result, int progress) {
            }

            private void OnNamesLoaded(List<NameWrapper> result) {
                if (CollectionUtils.isEmpty(result)) {
                    CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
                    return;
                }

                // 将回调结果进行加工
                Map<Long, String> map = new HashMap<>();
                for (NameWrapper nameWrapper : result) {
                    if (nameWrapper != null && nameWrapper.isValid()) {
                        map.put(nameWrapper.getUid(), nameWrapper.getName());
                    }
                }
                CallbackUtils.onSuccess(callback, map);
            }
        });
    }
}
