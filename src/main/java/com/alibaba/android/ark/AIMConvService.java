package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's conversations, kept in memory, with listeners told of each change. With a server set,
 * a conversation the app makes is made on the server too, and the server's conversations come in
 * through the sync service.
 */
public class AIMConvService {
    /** The local extension that marks a conversation with an unread @ of the user (the app reads it there). */
    static final String KEY_AT_ME = "hasUnreadAtMe";
    private final AIMRpcService rpcService;
    private final Map<String, AIMConversation> conversations = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<AIMConvListListener> listListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AIMConvChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMConvService(AIMRpcService rpcService) {
        this.rpcService = rpcService;
    }

    public void AddConvListListener(AIMConvListListener listener) {
        if (listener != null) {
            listListeners.addIfAbsent(listener);
        }
    }

    public void RemoveConvListListener(AIMConvListListener listener) {
        listListeners.remove(listener);
    }

    public void RemoveAllConvListListener() {
        listListeners.clear();
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        if (listener != null) {
            changeListeners.addIfAbsent(listener);
        }
    }

    public void RemoveConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void RemoveAllConvChangeListener() {
        changeListeners.clear();
    }

    /** The known conversations among cids, in the order asked. */
    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> result = new ArrayList<>();
        synchronized (conversations) {
            if (cids != null) {
                for (String cid : cids) {
                    AIMConversation conversation = conversations.get(cid);
                    if (conversation != null) {
                        result.add(conversation);
                    }
                }
            }
        }
        if (listener != null) {
            listener.OnSuccess(result);
        }
    }

    /** Conversations by last change, newest first, from offset, at most count. */
    public void ListAllStatusLocalConvs(int offset, int count, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> all;
        synchronized (conversations) {
            all = new ArrayList<>(conversations.values());
        }
        Collections.sort(all, (a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        ArrayList<AIMConversation> page = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        if (listener != null) {
            listener.OnSuccess(page);
        }
    }

    public void SetTop(String cid, boolean top, AIMConvSetTopListener listener) {
        AIMConversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(cid);
        }
        if (conversation == null) {
            if (listener != null) {
                listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 404,
                        "no conversation " + cid, "conversation not found", "", ""));
            }
            return;
        }
        conversation.topRank = top ? System.currentTimeMillis() : 0;
        ArrayList<AIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvTopChanged(changed);
        }
        if (listener != null) {
            listener.OnSuccess(conversation.topRank);
        }
        if (rpcService.hasServer()) { // the user's pin is kept on the server, for the user's other sign-ins
            rpcService.call("/r/Conversation/setTop", AIMConversation.class, null, cid, conversation.topRank);
        }
    }

    /** Mutes the conversation's notifications for this user (or turns them on again), here and on the server. */
    public void UpdateMuteNotification(String cid, boolean mute) {
        AIMConversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(cid);
        }
        if (conversation == null) {
            return;
        }
        conversation.muteNotification = mute;
        ArrayList<AIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvNotificationChanged(changed);
        }
        if (rpcService.hasServer()) {
            rpcService.call("/r/Conversation/mute", AIMConversation.class, null, cid, mute);
        }
    }

    /**
     * Keeps a conversation the app created, so that its first message finds it as it is, and makes
     * it on the server (which gives back the one it has, when it has one of that id).
     */
    public void AddConversation(AIMConversation conversation) {
        if (conversation == null || conversation.cid == null) {
            return;
        }
        synchronized (conversations) {
            if (conversations.containsKey(conversation.cid)) {
                return;
            }
            conversations.put(conversation.cid, conversation);
        }
        if (rpcService.hasServer()) {
            rpcService.call("/r/Conversation/create", AIMConversation.class, (made, error) -> {
                if (made != null) {
                    onSync((AIMConversation) made);
                }
            }, conversation);
        }
    }

    /**
     * A conversation from the server: a new one is added, a known one takes its members, title and state; the
     * change listeners hear of a new state.
     */
    void onSync(AIMConversation from) {
        if (from == null || from.cid == null) {
            return;
        }
        AIMConversation conversation;
        boolean added = false;
        boolean statusChanged = false;
        synchronized (conversations) {
            conversation = conversations.get(from.cid);
            if (conversation == null) {
                conversation = from;
                conversation.extension = from.extension == null ? new java.util.HashMap<>() : from.extension;
                conversation.localExtension = new java.util.HashMap<>();
                conversation.userExtension = new java.util.HashMap<>();
                conversation.lastMsg = null;
                conversations.put(from.cid, conversation);
                added = true;
            } else {
                statusChanged = conversation.status != from.status;
                conversation.title = from.title;
                conversation.icon = from.icon;
                conversation.ownerUid = from.ownerUid;
                conversation.memberCount = from.memberCount;
                conversation.userids = from.userids;
                conversation.status = from.status;
                conversation.topRank = from.topRank;
                conversation.muteNotification = from.muteNotification;
                if (from.extension != null) {
                    conversation.extension.putAll(from.extension);
                }
            }
            if (conversation.userids == null) {
                conversation.userids = new ArrayList<>();
            }
        }
        ArrayList<AIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
        for (AIMConvListListener l : listListeners) {
            if (added) {
                l.OnAddedConversations(changed);
            } else {
                l.OnRefreshedConversations(changed);
            }
        }
        if (statusChanged) { // disbanded, or the user taken out or gone
            for (AIMConvChangeListener l : changeListeners) {
                l.OnConvStatusChanged(changed);
            }
        }
    }

    /** Received messages that the user read, or that were recalled unread: each counts no more in its conversation's red point. */
    void onRead(ArrayList<AIMMessage> read) {
        ArrayList<AIMConversation> changed = new ArrayList<>();
        synchronized (conversations) {
            for (AIMMessage message : read) {
                AIMConversation conversation = conversations.get(message.cid);
                if (conversation != null && conversation.redPoint > 0) {
                    conversation.redPoint--;
                    if (conversation.redPoint == 0 && conversation.localExtension != null) {
                        conversation.localExtension.remove(KEY_AT_ME);
                    }
                    if (!changed.contains(conversation)) {
                        changed.add(conversation);
                    }
                }
            }
        }
        for (AIMConvChangeListener l : changeListeners) {
            if (!changed.isEmpty()) {
                l.OnConvUnreadCountChanged(changed);
            }
        }
    }

    void onMessage(AIMMessage message) {
        onMessage(message, false);
    }

    /** A message that reached this user; one that names the user (an @ of the user) and is unread marks its conversation. */
    void onMessage(AIMMessage message, boolean atMe) {
        if (message == null || message.cid == null) {
            return;
        }
        AIMConversation conversation;
        boolean added = false;
        synchronized (conversations) {
            conversation = conversations.get(message.cid);
            if (conversation == null) {
                conversation = new AIMConversation();
                conversation.cid = message.cid;
                conversation.createdAt = message.createdAt;
                conversation.extension = new java.util.HashMap<>();
                conversation.localExtension = new java.util.HashMap<>();
                conversation.userExtension = new java.util.HashMap<>();
                conversation.userids = new ArrayList<>();
                conversations.put(message.cid, conversation);
                added = true;
            }
            if (conversation.lastMsg == null || conversation.lastMsg.createdAt <= message.createdAt) {
                conversation.lastMsg = message;
                conversation.modifyTime = Math.max(conversation.modifyTime, message.createdAt);
            }
            if (!message.isRead && !message.isRecall) { // a recalled message is never read (MessageDelegate.read)
                conversation.redPoint++;
            }
            if (atMe && !message.isRead && conversation.localExtension != null) {
                conversation.localExtension.put(KEY_AT_ME, "1");
            }
        }
        ArrayList<AIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
        if (added) {
            for (AIMConvListListener l : listListeners) {
                l.OnAddedConversations(changed);
            }
        }
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvLastMessageChanged(changed);
            if (!message.isRead && !message.isRecall) {
                l.OnConvUnreadCountChanged(changed);
            }
        }
    }
}
