package com.alibaba.wukong.im.adapter.conversation;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.adapter.message.MessageRequestUtil;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.ListMembersModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Members;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ConversationService adapter implementation backed by the AIM conversation service: the engine
 * keeps the conversations, and ConversationCache gives the app one Conversation per id. A
 * conversation made here lives in that cache until its first message puts it into the engine.
 */
public class ConversationServiceImpl implements ConversationService {

    /** The app's tag of a burn-after-reading single chat. */
    private static final long TAG_BURN_CHAT = 4L;

    private final Map<ConversationListener, AIMConvListListener> mListListeners = new ConcurrentHashMap<>();

    private final Map<ConversationChangeListener, AIMConvChangeListener> mChangeListeners = new ConcurrentHashMap<>();

    private static AIMConvService convService() {
        return AimServiceManager.Companion.getInstance().getConvService();
    }

    private static List<Conversation> toConversations(List<AIMConversation> conversations) {
        List<Conversation> result = new ArrayList<>();
        if (conversations != null) {
            for (AIMConversation conversation : conversations) {
                Conversation converted = ConversationCache.getInstance().put(conversation);
                if (converted != null) {
                    result.add(converted);
                }
            }
        }
        return result;
    }

    @Override
    public void addConversationListener(final ConversationListener listener) {
        AIMConvService service = convService();
        if (listener == null || service == null || mListListeners.containsKey(listener)) {
            return;
        }
        AIMConvListListener wrapper = new AIMConvListListener() {
            @Override
            public void OnAddedConversations(ArrayList<AIMConversation> convs) {
                listener.onAdded(toConversations(convs));
            }

            @Override
            public void OnRemovedConversations(ArrayList<String> cids) {
                listener.onRemoved(ConversationCache.getInstance().getConversations(cids));
            }

            @Override
            public void OnRefreshedConversations(ArrayList<AIMConversation> convs) {
                listener.onRefreshed(toConversations(convs));
            }
        };
        mListListeners.put(listener, wrapper);
        service.AddConvListListener(wrapper);
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        AIMConvListListener wrapper = listener == null ? null : mListListeners.remove(listener);
        AIMConvService service = convService();
        if (wrapper != null && service != null) {
            service.RemoveConvListListener(wrapper);
        }
    }

    /** Each engine change goes to the listener's method for it; changes that have none go to onChanged. */
    @Override
    public void addConversationChangeListener(final ConversationChangeListener listener) {
        AIMConvService service = convService();
        if (listener == null || service == null || mChangeListeners.containsKey(listener)) {
            return;
        }
        AIMConvChangeListener wrapper = new AIMConvChangeListener() {
            @Override
            public void OnConvStatusChanged(ArrayList<AIMConversation> convs) {
                listener.onStatusChanged(toConversations(convs));
            }

            @Override
            public void OnConvLastMessageChanged(ArrayList<AIMConversation> convs) {
                listener.onLatestMessageChanged(toConversations(convs));
            }

            @Override
            public void OnConvClearMessage(ArrayList<AIMConversation> convs) {
                listener.onChanged(toConversations(convs));
            }

            @Override
            public void OnConvUnreadCountChanged(ArrayList<AIMConversation> convs) {
                listener.onUnreadCountChanged(toConversations(convs));
            }

            @Override
            public void OnConvUTagsChanged(ArrayList<AIMConversation> convs) {
                listener.onChanged(toConversations(convs));
            }

            @Override
            public void OnConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content) {
            }

            @Override
            public void OnConvBizTypeChanged(ArrayList<AIMConversation> convs) {
                listener.onChanged(toConversations(convs));
            }

            @Override
            public void OnConvNotificationChanged(ArrayList<AIMConversation> convs) {
                listener.onChanged(toConversations(convs));
            }

            @Override
            public void OnConvTopChanged(ArrayList<AIMConversation> convs) {
                listener.onTopChanged(toConversations(convs));
            }

            @Override
            public void OnConvDraftChanged(ArrayList<AIMConversation> convs) {
                listener.onDraftChanged(toConversations(convs));
            }

            @Override
            public void OnConvUserExtensionChanged(ArrayList<AIMConversation> convs) {
                listener.onExtensionChanged(toConversations(convs));
            }

            @Override
            public void OnConvExtensionChanged(ArrayList<AIMConversation> convs) {
                listener.onExtensionChanged(toConversations(convs));
            }

            @Override
            public void OnConvLocalExtensionChanged(ArrayList<AIMConversation> convs) {
                listener.onExtensionChanged(toConversations(convs));
            }
        };
        mChangeListeners.put(listener, wrapper);
        service.AddConvChangeListener(wrapper);
    }

    @Override
    public void removeConversationChangeListener(ConversationChangeListener listener) {
        AIMConvChangeListener wrapper = listener == null ? null : mChangeListeners.remove(listener);
        AIMConvService service = convService();
        if (wrapper != null && service != null) {
            service.RemoveConvChangeListener(wrapper);
        }
    }

    @Override
    public Conversation getConversationFromMemory(String cid) {
        return ConversationCache.getInstance().getConversation(cid);
    }

    @Override
    public void getConversation(Callback<Conversation> callback, String cid) {
        getConversation(callback, cid, false);
    }

    /** There is no server here to fetch a missing conversation from, so fromServerIfMissing changes nothing. */
    @Override
    public void getConversation(Callback<Conversation> callback, String cid, boolean fromServerIfMissing) {
        getConversation(callback, cid, fromServerIfMissing, null);
    }

    @Override
    public void getConversation(final Callback<Conversation> callback, final String cid, boolean fromServerIfMissing,
            Conversation.ConversationSourceType sourceType) {
        getConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                if (data.isEmpty()) {
                    CallbackUtils.onException(callback, "404", "no conversation " + cid);
                } else {
                    CallbackUtils.onSuccess(callback, data.get(0));
                }
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, cid == null ? Collections.<String>emptyList() : Collections.singletonList(cid), sourceType);
    }

    @Override
    public void getConversations(Callback<List<Conversation>> callback, List<String> cids) {
        getConversations(callback, cids, null);
    }

    /** The engine's conversations among cids, then the ones made here that the engine lacks, in the order asked. */
    @Override
    public void getConversations(final Callback<List<Conversation>> callback, final List<String> cids,
            Conversation.ConversationSourceType sourceType) {
        AIMConvService service = convService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        service.GetConversations(cids == null ? new ArrayList<String>() : new ArrayList<>(cids), new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> conversations) {
                toConversations(conversations);
                CallbackUtils.onSuccess(callback, ConversationCache.getInstance().getConversations(cids));
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    /** The local conversations of the types in the type mask, the latest changed first; count 0 lists all. */
    @Override
    public void listConversations(final Callback<List<Conversation>> callback, int count, final int type) {
        AIMConvService service = convService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        service.ListAllStatusLocalConvs(0, count > 0 ? count : Integer.MAX_VALUE, new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> conversations) {
                List<Conversation> result = new ArrayList<>();
                for (Conversation conversation : toConversations(conversations)) {
                    if ((conversation.type() & type) != 0) {
                        result.add(conversation);
                    }
                }
                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    @Override
    public void getLocalConversations(int count, Callback<List<Conversation>> callback) {
        listConversations(callback, count, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    @Override
    public void listSecondaryConversationsByEntranceId(final long entranceId,
            final Callback<List<Conversation>> callback) {
        listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> result = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    if (conversation.getEntranceId() == entranceId) {
                        result.add(conversation);
                    }
                }
                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 0, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    /** Up to count local conversations in which the current user sent a message after cursor (a time in ms). */
    @Override
    public void listConversationSendByMe(final long cursor, final int count, final Callback<List<Conversation>> callback) {
        final AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> conversations) {
                final AIMUserId self = Utils.getCurrentUserId();
                final boolean[] sent = new boolean[conversations.size()];
                final AtomicInteger pending = new AtomicInteger(conversations.size());
                if (conversations.isEmpty()) {
                    CallbackUtils.onSuccess(callback, new ArrayList<Conversation>());
                    return;
                }
                for (int i = 0; i < conversations.size(); i++) {
                    final int index = i;
                    final Conversation conversation = conversations.get(i);
                    msgService.ListNextLocalMsgs(conversation.conversationId(), cursor, Integer.MAX_VALUE,
                            new AIMMsgListLocalMsgsListener() {
                                @Override
                                public void OnSuccess(ArrayList<AIMMessage> msgs, boolean hasMore) {
                                    for (AIMMessage msg : msgs) {
                                        if (msg.sender != null && msg.sender.equals(self)) {
                                            sent[index] = true;
                                            break;
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                public void OnFailure(AIMError error) {
                                    finish();
                                }

                                private void finish() {
                                    if (pending.decrementAndGet() != 0) {
                                        return;
                                    }
                                    List<Conversation> result = new ArrayList<>();
                                    for (int j = 0; j < sent.length && result.size() < count; j++) {
                                        if (sent[j]) {
                                            result.add(conversations.get(j));
                                        }
                                    }
                                    CallbackUtils.onSuccess(callback, result);
                                }
                            });
                }
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 0, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    @Override
    public void listConversationsByCategoryId(CategoryObject category, Callback<List<Conversation>> callback) {
        CallbackUtils.onSuccess(callback, category == null ? new ArrayList<Conversation>()
                : ConversationCache.getInstance().listByCategoryId(category.id));
    }

    @Override
    public void listMembers(final Callback<List<Member>> callback, String cid, final int offset, final int count) {
        getMembers(cid, new Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {
                int from = Math.min(Math.max(offset, 0), members.size());
                int to = count < 0 ? members.size() : (int) Math.min((long) from + count, members.size());
                CallbackUtils.onSuccess(callback, new ArrayList<>(members.subList(from, to)));
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Member> data, int progress) {
            }
        });
    }

    /** The page that the model's offset and count give, with the member version held here. */
    @Override
    public void listMembersV3(final String cid, ListMembersModel model, final Callback<Members> callback) {
        int offset = model == null || model.offset == null ? 0 : model.offset;
        int count = model == null || model.count == null ? -1 : model.count;
        listMembers(new Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> page) {
                Members members = new Members();
                members.memberList = page;
                Conversation conversation = ConversationCache.getInstance().getConversation(cid);
                members.memberVersion = conversation == null ? 0 : conversation.getLocalMemberVersion();
                CallbackUtils.onSuccess(callback, members);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Member> data, int progress) {
            }
        }, cid, offset, count);
    }

    private void getMembers(String cid, final Callback<List<Member>> callback) {
        getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    CallbackUtils.onException(callback, "404", "no conversation");
                } else {
                    conversation.getMembers(callback);
                }
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    /** Takes the conversations off the list: each is hidden, and the list listeners hear of it. */
    @Override
    public void removeConversations(Callback<Void> callback, String... cids) {
        List<Conversation> removed = ConversationCache.getInstance().getConversations(
                cids == null ? Collections.<String>emptyList() : Arrays.asList(cids));
        for (Conversation conversation : removed) {
            conversation.hide();
        }
        if (!removed.isEmpty()) {
            for (ConversationListener listener : mListListeners.keySet()) {
                listener.onRemoved(removed);
            }
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void checkGroupMembersHashCode(String cid, String hashCode, Callback<Boolean> callback) {
        MessageRequestUtil.checkGroupMembersHashCode(cid, hashCode, callback);
    }

    @Override
    public void addMembers(Callback<List<Long>> callback, String cid, Message message, final long... openIds) {
        changeMembers(callback, cid, message, true, openIds);
    }

    @Override
    public void removeMembers(Callback<List<Long>> callback, String cid, Message message, long... openIds) {
        long self = Utils.getCurrentUid();
        List<Long> others = new ArrayList<>();
        for (long openId : openIds == null ? new long[0] : openIds) {
            if (openId != self) {
                others.add(openId);
            }
        }
        long[] removed = new long[others.size()];
        for (int i = 0; i < removed.length; i++) {
            removed[i] = others.get(i);
        }
        changeMembers(callback, cid, message, false, removed);
    }

    /**
     * Sends the message (when given), then adds or removes the users, here and in the engine's
     * group service; the callback gets the ids changed.
     */
    private void changeMembers(final Callback<List<Long>> callback, final String cid, final Message message,
            final boolean add, final long... openIds) {
        getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                if (!(data instanceof ConversationImpl) || data.type() != Conversation.TYPE_GROUP) {
                    CallbackUtils.onException(callback, "404", "no group");
                    return;
                }
                final ConversationImpl conversation = (ConversationImpl) data;
                final List<Long> changed = new ArrayList<>();
                ConversationImpl.sendThen(conversation, message, new Runnable() {
                    @Override
                    public void run() {
                        changed.addAll(add ? conversation.addMemberIds(openIds) : conversation.removeMemberIds(openIds));
                        notifyChanged(conversation);
                        AIMGroupService groups = AimServiceManager.Companion.getInstance().getGroupService();
                        if (groups != null) {
                            ArrayList<AIMUserId> uids = new ArrayList<>();
                            for (long uid : changed) {
                                uids.add(new AIMUserId(String.valueOf(uid), Utils.getDomain()));
                            }
                            if (add) {
                                groups.AddMembers(cid, uids);
                            } else {
                                groups.RemoveMembers(cid, uids);
                            }
                        }
                    }
                }, callback, changed);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    void notifyOwnerChanged(Conversation conversation) {
        for (ConversationChangeListener listener : mChangeListeners.keySet()) {
            listener.onGroupOwnerChange(conversation);
        }
    }

    void notifyTitleChanged(Conversation conversation) {
        for (ConversationChangeListener listener : mChangeListeners.keySet()) {
            listener.onTitleChanged(Collections.singletonList(conversation));
        }
    }

    void notifyUnreadCountChanged(Conversation conversation) {
        for (ConversationChangeListener listener : mChangeListeners.keySet()) {
            listener.onUnreadCountChanged(Collections.singletonList(conversation));
        }
    }

    void notifyStatusChanged(Conversation conversation) {
        for (ConversationChangeListener listener : mChangeListeners.keySet()) {
            listener.onStatusChanged(Collections.singletonList(conversation));
        }
    }

    void notifyChanged(Conversation conversation) {
        for (ConversationChangeListener listener : mChangeListeners.keySet()) {
            listener.onChanged(Collections.singletonList(conversation));
        }
    }

    /** There is no server to fetch from: the ones the engine holds are loaded into the cache, and the call succeeds. */
    @Override
    public void compensateConversation(final Callback<Void> callback, List<String> cids) {
        getConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, cids);
    }

    /**
     * A single chat is the one of the two users ("smaller:larger" id) and is given back when it exists
     * already; their burn-after-reading chat (tag 4) is another conversation, "larger:smaller", which
     * every reader of a single chat's two ids still parses. A group gets a new id. The first message, when given, is sent before the conversation is
     * handed back.
     */
    @Override
    public void createConversation(final Callback<Conversation> callback, final String title, final String icon,
            final Message firstMessage, final int type, final long tag, final Map<String, String> extension,
            long... openIds) {
        final long self = Utils.getCurrentUid();
        final LinkedHashSet<Long> users = new LinkedHashSet<>();
        users.add(self);
        if (openIds != null) {
            for (long openId : openIds) {
                users.add(openId);
            }
        }
        final String cid;
        if (type == Conversation.TYPE_SINGLE) {
            long peer = self;
            for (long user : users) {
                if (user != self) {
                    peer = user;
                }
            }
            cid = tag == TAG_BURN_CHAT ? Math.max(self, peer) + ":" + Math.min(self, peer)
                    : Math.min(self, peer) + ":" + Math.max(self, peer);
        } else {
            cid = UUID.randomUUID().toString().replace("-", "");
        }
        getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation existing) {
                Conversation conversation = existing;
                if (conversation == null) {
                    AIMConversation created = new AIMConversation();
                    created.cid = cid;
                    created.title = title;
                    created.icon = icon;
                    created.ownerUid = String.valueOf(self);
                    created.createdAt = System.currentTimeMillis();
                    created.modifyTime = created.createdAt;
                    created.memberCount = users.size();
                    created.userids = new ArrayList<>();
                    for (long user : users) {
                        created.userids.add(new AIMUserId(String.valueOf(user), Utils.getDomain()));
                    }
                    created.extension = extension == null ? new HashMap<String, String>() : new HashMap<>(extension);
                    created.extension.put(ConversationImpl.KEY_TYPE, String.valueOf(type));
                    created.extension.put(ConversationImpl.KEY_TAG, String.valueOf(tag));
                    conversation = ConversationCache.getInstance().put(created);
                    AIMConvService service = convService();
                    if (service != null) {
                        service.AddConversation(created);
                    }
                }
                sendFirst(conversation, firstMessage, callback);
            }

            @Override
            public void onException(String code, String reason) {
                if ("404".equals(code)) {
                    onSuccess(null); // none of that id yet: it is made
                } else {
                    CallbackUtils.onException(callback, code, reason);
                }
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    private static void sendFirst(final Conversation conversation, Message firstMessage,
            final Callback<Conversation> callback) {
        if (firstMessage == null) {
            CallbackUtils.onSuccess(callback, conversation);
            return;
        }
        firstMessage.sendTo(conversation, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                CallbackUtils.onSuccess(callback, conversation);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    @Override
    public void createConversation(Callback<Conversation> callback, CreateConversationParams params) {
        if (params == null) {
            CallbackUtils.onException(callback, "2", "params is null");
            return;
        }
        List<Long> ids = params.getOpenIds();
        long[] openIds = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < openIds.length; i++) {
            openIds[i] = ids.get(i);
        }
        createConversation(callback, params.getTitle(), params.getIcon(), params.getMessage(), params.getTypeMask(),
                params.getTag(), params.getExtension(), openIds);
    }

    /** A conversation of this device alone, kept nowhere, for a target that has no chat. */
    @Override
    public Conversation mockConversation(String cid) {
        AIMConversation mock = new AIMConversation();
        mock.cid = cid;
        mock.createdAt = System.currentTimeMillis();
        mock.modifyTime = mock.createdAt;
        return TextUtils.isEmpty(cid) ? null : new ConversationImpl(mock);
    }
}
