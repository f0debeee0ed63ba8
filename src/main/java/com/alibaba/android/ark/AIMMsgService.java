package com.alibaba.android.ark;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The user's messages, kept in memory per conversation, ordered by time. Sending stores the
 * message (through the app's pre-send hook when one is set), gives it ids and makes it the last
 * message of its conversation; listeners are told of every change. With a server set, the server
 * gives a sent message its id and time and hands it to the other members; what others send, read
 * and recall comes in through the sync service.
 */
public class AIMMsgService {
    private static final AtomicLong NEXT_MID = new AtomicLong(System.currentTimeMillis());
    private static final AtomicLong NEXT_LOCAL_ID = new AtomicLong(System.currentTimeMillis());

    private final AIMUserId userId;
    private final AIMConvService convService;
    private final AIMRpcService rpcService;
    private final AIMMediaService mediaService;
    /** cid -> localid -> message, in insertion order. */
    private final Map<String, LinkedHashMap<String, AIMMessage>> store = new HashMap<>();
    private final CopyOnWriteArrayList<AIMMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private volatile AIMMsgServiceHook hook;

    AIMMsgService(AIMUserId userId, AIMConvService convService, AIMRpcService rpcService, AIMMediaService mediaService) {
        this.userId = userId;
        this.convService = convService;
        this.rpcService = rpcService;
        this.mediaService = mediaService;
    }

    void setHook(AIMMsgServiceHook hook) {
        this.hook = hook;
    }

    public void AddMsgListener(AIMMsgListener listener) {
        if (listener != null) {
            msgListeners.addIfAbsent(listener);
        }
    }

    public void RemoveAllMsgListener() {
        msgListeners.clear();
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        if (listener != null) {
            changeListeners.addIfAbsent(listener);
        }
    }

    public void RemoveMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void RemoveAllMsgChangeListener() {
        changeListeners.clear();
    }

    /** A new local id, unique on this device. */
    public long GenerateMsgLocalId() {
        return NEXT_LOCAL_ID.incrementAndGet();
    }

    public void SendMessage(AIMMsgSendMessage sendMessage, AIMMsgSendMsgListener listener, HashMap<String, String> userData) {
        final AIMMessage message = newMessage(sendMessage);
        AIMMsgServiceHook currentHook = hook;
        if (currentHook == null) {
            finishSend(message, listener);
            return;
        }
        currentHook.PreSendMessage(message, new AIMMsgHookPreSendMsgListener() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnProgress(double progress) {
                if (listener != null) {
                    listener.OnProgress(progress);
                }
            }

            @Override
            public void OnSuccess(AIMMsgHookPreSendMsgResult result, boolean asyncSend) {
                // the hook prepared the message (its plug-ins pass asyncSend true or false): it is sent; a hook that
                // refuses it calls OnFailure
                finishSend(result != null && result.message != null ? result.message : message, listener);
            }

            @Override
            public void OnFailure(AIMError error) {
                failSend(message, listener, error);
            }
        });
    }

    /** Stores a message on this device only, as sent. */
    public void SendMessageTolocal(AIMMsgSendMessage sendMessage, AIMMsgSendMsgToLocalListener listener) {
        AIMMessage message = newMessage(sendMessage);
        message.isLocal = true;
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        put(message);
        notifyStored(message);
        convService.onMessage(message);
        if (listener != null) {
            listener.OnSuccess(message);
        }
    }

    public void ResendMessage(AIMMsgReSendMessage resend, AIMMsgReSendMsgListener listener, HashMap<String, String> userData) {
        AIMMessage message = resend == null ? null : find(resend.cid, resend.localid);
        if (message == null) {
            if (listener != null) {
                listener.OnFailure(notFound(resend == null ? null : resend.localid));
            }
            return;
        }
        message.status = AIMMsgSendStatus.SEND_STATUS_SENDING;
        finishSend(message, new AIMMsgSendMsgListener() {
            @Override
            public void OnProgress(double progress) {
                if (listener != null) {
                    listener.OnProgress(progress);
                }
            }

            @Override
            public void OnSuccess(AIMMessage msg) {
                if (listener != null) {
                    listener.OnSuccess(msg);
                }
            }

            @Override
            public void OnFailure(AIMError error) {
                if (listener != null) {
                    listener.OnFailure(error);
                }
            }
        });
    }

    public void GetMessage(String cid, String mid, AIMMsgGetMsgListener listener) {
        AIMMessage message = findByMid(cid, mid);
        if (listener == null) {
            return;
        }
        if (message == null) {
            listener.OnFailure(notFound(mid));
        } else {
            listener.OnSuccess(message);
        }
    }

    /** At most count messages of cid created before endTime that pass the filter, newest last. */
    public void GetLocalMessages(String cid, long endTime, int count, boolean asc, AIMMsgFilter filter,
                                 AIMMsgGetLocalMsgsListener listener) {
        ArrayList<AIMMessage> matched = new ArrayList<>();
        for (AIMMessage message : sorted(cid)) {
            if ((endTime <= 0 || message.createdAt < endTime) && passes(message, filter)) {
                matched.add(message);
            }
        }
        List<AIMMessage> page = matched.subList(Math.max(0, matched.size() - count), matched.size());
        ArrayList<AIMMessage> result = new ArrayList<>(page);
        if (!asc) {
            Collections.reverse(result);
        }
        if (listener != null) {
            listener.OnSuccess(query(result));
        }
    }

    /** Up to count messages of cid created before cursor, oldest first. */
    public void ListPreviousLocalMsgs(String cid, long cursor, int count, AIMMsgListLocalMsgsListener listener) {
        ArrayList<AIMMessage> before = new ArrayList<>();
        for (AIMMessage message : sorted(cid)) {
            if (message.createdAt < cursor) {
                before.add(message);
            }
        }
        int from = Math.max(0, before.size() - count);
        ArrayList<AIMMessage> page = new ArrayList<>(before.subList(from, before.size()));
        if (listener != null) {
            listener.OnSuccess(query(page), from > 0);
        }
    }

    /** Up to count messages of cid created after cursor, oldest first. */
    public void ListNextLocalMsgs(String cid, long cursor, int count, AIMMsgListLocalMsgsListener listener) {
        ArrayList<AIMMessage> after = new ArrayList<>();
        for (AIMMessage message : sorted(cid)) {
            if (message.createdAt > cursor) {
                after.add(message);
            }
        }
        ArrayList<AIMMessage> page = new ArrayList<>(after.subList(0, Math.min(count, after.size())));
        if (listener != null) {
            listener.OnSuccess(query(page), after.size() > count);
        }
    }

    public void ListMessagesReadStatus(String cid, String mid, AIMMsgListMsgsReadStatus listener) {
        AIMMessage message = findByMid(cid, mid);
        if (listener == null) {
            return;
        }
        if (message == null) {
            listener.OnFailure(notFound(mid));
            return;
        }
        if (rpcService.hasServer()) {
            rpcService.call("/r/Message/readStatus", AIMMsgReadStatus.class, (status, error) -> {
                if (error != null) {
                    listener.OnFailure(error);
                } else {
                    listener.OnSuccess((AIMMsgReadStatus) status);
                }
            }, cid, mid);
            return;
        }
        ArrayList<AIMUserId> read = new ArrayList<>();
        ArrayList<AIMUserId> unread = new ArrayList<>();
        if (message.receivers != null) {
            for (AIMUserId receiver : message.receivers) {
                (message.unreadCount == 0 ? read : unread).add(receiver);
            }
        }
        listener.OnSuccess(new AIMMsgReadStatus(cid, mid, read, unread));
    }

    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        ArrayList<AIMMessage> changed = new ArrayList<>();
        if (mids != null) {
            for (String mid : mids) {
                AIMMessage message = findByMid(cid, mid);
                if (message != null && !message.isRead) {
                    message.isRead = true;
                    changed.add(message);
                }
            }
        }
        if (!changed.isEmpty()) {
            for (AIMMsgChangeListener l : changeListeners) {
                l.OnMsgReadStatusChanged(changed);
            }
            convService.onRead(changed);
            if (rpcService.hasServer()) {
                ArrayList<String> read = new ArrayList<>();
                for (AIMMessage message : changed) {
                    read.add(message.mid);
                }
                rpcService.call("/r/Message/read", Void.class, null, cid, read);
            }
        }
    }

    public void RecallMessage(String cid, String mid, AIMMsgRecallMsgListener listener) {
        AIMMessage message = findByMid(cid, mid);
        if (message == null) {
            if (listener != null) {
                listener.OnFailure(notFound(mid));
            }
            return;
        }
        if (rpcService.hasServer()) {
            rpcService.call("/r/Message/recall", AIMMessage.class, (recalled, error) -> {
                if (error != null) {
                    if (listener != null) {
                        listener.OnFailure(error);
                    }
                    return;
                }
                onSync((AIMMessage) recalled);
                if (listener != null) {
                    listener.OnSuccess();
                }
            }, cid, mid);
            return;
        }
        message.isRecall = true;
        message.recallFeature = new AIMMsgRecallFeature(
                userId.equals(message.sender) ? AIMMsgRecallType.RECALL_TYPE_SENDER : AIMMsgRecallType.RECALL_TYPE_GROUP_OWNER,
                null, new HashMap<>());
        ArrayList<AIMMessage> changed = new ArrayList<>(Collections.singletonList(message));
        for (AIMMsgChangeListener l : changeListeners) {
            l.OnMsgRecalled(changed);
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    public void DeleteMessage(String cid, ArrayList<String> mids, AIMMsgDeleteMsgListener listener) {
        ArrayList<AIMMessage> removed = new ArrayList<>();
        if (mids != null) {
            for (String mid : mids) {
                AIMMessage message = findByMid(cid, mid);
                if (message != null) {
                    removed.add(remove(message));
                }
            }
        }
        notifyRemoved(removed);
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    public void DeleteLocalMessage(String cid, ArrayList<String> localIds, AIMMsgDeleteLocalMsgListener listener) {
        ArrayList<AIMMessage> removed = new ArrayList<>();
        if (localIds != null) {
            for (String localId : localIds) {
                AIMMessage message = find(cid, localId);
                if (message != null) {
                    removed.add(remove(message));
                }
            }
        }
        notifyRemoved(removed);
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    public void UpdateLocalExtensionByKey(ArrayList<AIMMsgLocalExtensionUpdateInfo> infos,
                                          AIMMsgUpdateLocalExtensionListener listener) {
        ArrayList<AIMMessage> changed = new ArrayList<>();
        if (infos != null) {
            for (AIMMsgLocalExtensionUpdateInfo info : infos) {
                AIMMessage message = info == null ? null : find(info.cid, info.localid);
                if (message != null && info.extension != null) {
                    if (message.localExtension == null) {
                        message.localExtension = new HashMap<>();
                    }
                    message.localExtension.putAll(info.extension);
                    changed.add(message);
                }
            }
        }
        if (!changed.isEmpty()) {
            for (AIMMsgChangeListener l : changeListeners) {
                l.OnMsgLocalExtensionChanged(changed);
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    public void UpdateLocalMessagesBizInfo(ArrayList<AIMMsgBizUpdateInfo> infos,
                                           AIMMsgUpdateLocalMsgsBizInfoListener listener) {
        if (infos != null) {
            for (AIMMsgBizUpdateInfo info : infos) {
                AIMMessage message = info == null ? null : find(info.cid, info.localid);
                if (message != null) {
                    message.bizInfo = info.bizInfo;
                }
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    /** Previews a link from the url alone: its host is the title, the url the description. */
    public void ParseUrl(String url, AIMMsgParseUrlListener listener) {
        if (listener == null) {
            return;
        }
        android.net.Uri uri = url == null ? null : android.net.Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 400,
                    "not a url: " + url, "not a url", "", ""));
            return;
        }
        listener.OnSuccess(new AIMShareLink(url, uri.getHost(), url, null));
    }

    /** Every part of a message's content is there, the parts of other types empty, as the app reads them. */
    private static AIMMsgContent complete(AIMMsgContent content) {
        AIMMsgContent full = content == null ? new AIMMsgContent() : content;
        full.textContent = full.textContent == null ? new AIMMsgTextContent() : full.textContent;
        full.imageContent = full.imageContent == null ? new AIMMsgImageContent() : full.imageContent;
        full.audioContent = full.audioContent == null ? new AIMMsgAudioContent() : full.audioContent;
        full.videoContent = full.videoContent == null ? new AIMMsgVideoContent() : full.videoContent;
        full.geoContent = full.geoContent == null ? new AIMMsgGeoContent() : full.geoContent;
        full.customContent = full.customContent == null ? new AIMMsgCustomContent() : full.customContent;
        full.structContent = full.structContent == null ? new AIMMsgStructContent() : full.structContent;
        full.linkContent = full.linkContent == null ? new AIMMsgLinkContent() : full.linkContent;
        return full;
    }

    private AIMMessage newMessage(AIMMsgSendMessage send) {
        AIMMessage message = new AIMMessage();
        message.cid = send.cid;
        message.localid = String.valueOf(GenerateMsgLocalId());
        message.sender = userId;
        message.createdAt = System.currentTimeMillis();
        message.content = complete(send.content);
        message.receivers = send.receivers == null ? new ArrayList<>() : new ArrayList<>(send.receivers);
        message.receiverCount = message.receivers.size();
        message.unreadCount = message.receiverCount;
        message.isRead = true;
        message.extension = send.extension == null ? new HashMap<>() : new HashMap<>(send.extension);
        message.localExtension = send.localExtension == null ? new HashMap<>() : new HashMap<>(send.localExtension);
        message.userExtension = new HashMap<>();
        message.status = AIMMsgSendStatus.SEND_STATUS_SENDING;
        message.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_USER;
        message.bizInfo = new AIMMsgBizInfo();
        message.recallFeature = new AIMMsgRecallFeature();
        return message;
    }

    private void finishSend(AIMMessage message, AIMMsgSendMsgListener listener) {
        put(message);
        String[] local = rpcService.hasServer() ? localMedia(message.content) : null;
        if (local != null) {
            // each picture or video goes to the media server first, and the message names it by the media id given
            mediaService.UploadFile(new AIMUploadFileParam(local[0], local[1], "im", null, 0), new AIMUploadFileListener() {
                @Override
                public void OnCreate(String taskId) {
                }

                @Override
                public void OnStart() {
                }

                @Override
                public void OnProgress(long current, long total) {
                    if (listener != null && total > 0) {
                        listener.OnProgress((double) current / total);
                    }
                }

                @Override
                public void OnSuccess(String mediaId) {
                    uploaded(message.content, mediaId);
                    finishSend(message, listener);
                }

                @Override
                public void OnFailure(AIMError error) {
                    AIMRpcService.MAIN.post(() -> failSend(message, listener, error));
                }
            });
            return;
        }
        if (rpcService.hasServer()) {
            rpcService.call("/r/Message/send", AIMMessage.class, (sent, error) -> {
                if (error != null) {
                    failSend(message, listener, error);
                    return;
                }
                AIMMessage answer = (AIMMessage) sent;
                message.mid = answer.mid;
                message.createdAt = answer.createdAt;
                message.receivers = answer.receivers;
                message.receiverCount = answer.receiverCount;
                message.unreadCount = answer.unreadCount;
                sent(message, listener);
            }, message);
            return;
        }
        message.mid = String.valueOf(NEXT_MID.incrementAndGet());
        sent(message, listener);
    }

    /**
     * The next local file of the content that is still to go to the media server, with its type: the picture, the
     * video and then its cover, the location's map picture; null once each has its media id.
     */
    private static String[] localMedia(AIMMsgContent content) {
        AIMMsgImageContent image = content.imageContent;
        AIMMsgVideoContent video = content.videoContent;
        AIMMsgGeoContent geo = content.geoContent;
        if (content.contentType == AIMMsgContentType.CONTENT_TYPE_IMAGE) {
            return isEmpty(image.mediaId) && isFile(image.localPath) ? new String[]{image.localPath, image.mimeType} : null;
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_VIDEO && isEmpty(video.mediaId)) {
            return isFile(video.localPath) ? new String[]{video.localPath, video.mimeType} : null;
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_VIDEO) {
            return isEmpty(video.coverMediaId) && isFile(video.coverLocalPath) ? new String[]{video.coverLocalPath, video.coverMimeType} : null;
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_GEO) {
            return isEmpty(geo.picMediaId) && isFile(geo.picUploadPath) ? new String[]{geo.picUploadPath, geo.mimeType} : null;
        }
        return null;
    }

    /** The file that localMedia named is on the media server under the media id. */
    private void uploaded(AIMMsgContent content, String mediaId) {
        if (content.contentType == AIMMsgContentType.CONTENT_TYPE_IMAGE) {
            content.imageContent.mediaId = mediaId;
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_VIDEO && isEmpty(content.videoContent.mediaId)) {
            content.videoContent.mediaId = mediaId;
            content.videoContent.url = mediaService.TransferMediaIdToUrl(mediaId);
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_VIDEO) {
            content.videoContent.coverMediaId = mediaId;
        } else if (content.contentType == AIMMsgContentType.CONTENT_TYPE_GEO) {
            content.geoContent.picMediaId = mediaId;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    private void sent(AIMMessage message, AIMMsgSendMsgListener listener) {
        if (listener != null) {
            listener.OnProgress(1.0);
        }
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        notifyStored(message);
        notifyStatus(message);
        convService.onMessage(message);
        if (listener != null) {
            listener.OnSuccess(message);
        }
    }

    /**
     * A message from the server: one known here (by id, or one of this user's by local id) takes
     * its read and recall state; a new one is stored as received, under a local id of this device.
     */
    void onSync(AIMMessage from) {
        if (from == null || from.cid == null || from.mid == null) {
            return;
        }
        AIMMessage known = findByMid(from.cid, from.mid);
        if (known == null && userId.equals(from.sender)) {
            known = find(from.cid, from.localid);
        }
        if (known != null) {
            boolean recalled = from.isRecall && !known.isRecall;
            boolean counted = known.unreadCount != from.unreadCount;
            boolean read = from.isRead && !known.isRead; // read by the user on another client or before
            boolean uncounted = !known.isRead && (from.isRead || recalled); // recalled unread: never read, no more unread
            // the server's own extension for this user (e.g. a DING's read state) replaces the one known
            boolean own = from.userExtension != null && !from.userExtension.equals(known.userExtension);
            known.isRead |= from.isRead;
            known.mid = from.mid;
            known.unreadCount = from.unreadCount;
            known.isRecall = from.isRecall;
            known.recallFeature = from.recallFeature;
            known.userExtension = own ? from.userExtension : known.userExtension;
            ArrayList<AIMMessage> changed = new ArrayList<>(Collections.singletonList(known));
            for (AIMMsgChangeListener l : changeListeners) {
                if (recalled) {
                    l.OnMsgRecalled(changed);
                }
                if (counted) {
                    l.OnMsgUnreadCountChanged(changed);
                }
                if (read) {
                    l.OnMsgReadStatusChanged(changed);
                }
                if (own) {
                    l.OnMsgUserExtensionChanged(changed);
                }
            }
            if (uncounted) {
                convService.onRead(changed);
            }
            if (recalled) { // its conversation's row shows the recall notice
                convService.onMessage(known);
            }
            return;
        }
        from.localid = String.valueOf(GenerateMsgLocalId());
        from.content = complete(from.content);
        from.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        from.extension = from.extension == null ? new HashMap<>() : from.extension;
        from.localExtension = new HashMap<>();
        from.userExtension = from.userExtension == null ? new HashMap<>() : from.userExtension;
        put(from);
        ArrayList<AIMNewMessage> added = new ArrayList<>(Collections.singletonList(new AIMNewMessage(from,
                userId.equals(from.sender) ? AIMMsgSourceType.SOURCE_TYPE_SEND : AIMMsgSourceType.SOURCE_TYPE_RECV_ONLINE)));
        for (AIMMsgListener l : msgListeners) {
            l.OnAddedMessages(added);
        }
        convService.onMessage(from, !from.isRead && names(from, userId));
    }

    /** Whether the message's content names the user (an @ of the user among its parts). */
    private static boolean names(AIMMessage message, AIMUserId user) {
        AIMMsgStructContent struct = message.content == null ? null : message.content.structContent;
        for (AIMMsgStructElement element : struct == null || struct.elements == null ? new ArrayList<AIMMsgStructElement>() : struct.elements) {
            if (element != null && element.uidElement != null && element.uidElement.uid != null && user.uid.equals(element.uidElement.uid.uid)) {
                return true;
            }
        }
        return false;
    }

    private void failSend(AIMMessage message, AIMMsgSendMsgListener listener, AIMError error) {
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_FAILED;
        put(message);
        notifyStatus(message);
        if (listener != null) {
            listener.OnFailure(error);
        }
    }

    private void notifyStored(AIMMessage message) {
        ArrayList<AIMMessage> list = new ArrayList<>(Collections.singletonList(message));
        for (AIMMsgListener l : msgListeners) {
            l.OnStoredMessages(list);
        }
    }

    private void notifyStatus(AIMMessage message) {
        ArrayList<AIMMessage> list = new ArrayList<>(Collections.singletonList(message));
        for (AIMMsgChangeListener l : changeListeners) {
            l.OnMsgStatusChanged(list);
        }
    }

    private void notifyRemoved(ArrayList<AIMMessage> removed) {
        if (removed.isEmpty()) {
            return;
        }
        for (AIMMsgListener l : msgListeners) {
            l.OnRemovedMessages(removed);
        }
    }

    /** The app's pre-query hook works on the messages read (decrypts them, fills local extras) and answers those it changed; all read are returned. */
    private ArrayList<AIMMessage> query(ArrayList<AIMMessage> messages) {
        AIMMsgServiceHook currentHook = hook;
        if (currentHook != null && !messages.isEmpty()) {
            currentHook.PreQueryMessage(messages);
        }
        return messages;
    }

    private static boolean passes(AIMMessage message, AIMMsgFilter filter) {
        if (filter == null) {
            return true;
        }
        if (message.isRecall && !filter.includeRecalled) {
            return false;
        }
        if (filter.contentFilters == null || filter.contentFilters.isEmpty()) {
            return true;
        }
        AIMMsgContentType type = message.content == null ? null : message.content.contentType;
        for (AIMMsgContentFilter contentFilter : filter.contentFilters) {
            if (type != null && type.getValue() == contentFilter.contentType) {
                if (contentFilter.subTypes == null || contentFilter.subTypes.isEmpty()
                        || type != AIMMsgContentType.CONTENT_TYPE_CUSTOM || message.content.customContent == null
                        || contentFilter.subTypes.contains(message.content.customContent.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void put(AIMMessage message) {
        synchronized (store) {
            LinkedHashMap<String, AIMMessage> messages = store.get(message.cid);
            if (messages == null) {
                messages = new LinkedHashMap<>();
                store.put(message.cid, messages);
            }
            if (message.localid == null) {
                message.localid = String.valueOf(GenerateMsgLocalId());
            }
            messages.put(message.localid, message);
        }
    }

    private AIMMessage remove(AIMMessage message) {
        synchronized (store) {
            LinkedHashMap<String, AIMMessage> messages = store.get(message.cid);
            if (messages != null) {
                messages.remove(message.localid);
            }
        }
        message.isDelete = true;
        return message;
    }

    private AIMMessage find(String cid, String localId) {
        synchronized (store) {
            LinkedHashMap<String, AIMMessage> messages = store.get(cid);
            return messages == null ? null : messages.get(localId);
        }
    }

    private AIMMessage findByMid(String cid, String mid) {
        synchronized (store) {
            LinkedHashMap<String, AIMMessage> messages = store.get(cid);
            if (messages != null && mid != null) {
                for (AIMMessage message : messages.values()) {
                    if (mid.equals(message.mid)) {
                        return message;
                    }
                }
            }
            return null;
        }
    }

    /** The messages of cid, oldest first; every conversation when cid is null. */
    ArrayList<AIMMessage> sorted(String cid) {
        ArrayList<AIMMessage> result = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, LinkedHashMap<String, AIMMessage>> entry : store.entrySet()) {
                if (cid == null || cid.equals(entry.getKey())) {
                    result.addAll(entry.getValue().values());
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.createdAt, b.createdAt));
        return result;
    }

    private static AIMError notFound(String id) {
        return new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 404, "no message " + id, "message not found", "", "");
    }
}
