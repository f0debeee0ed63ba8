package com.alibaba.android.ark;

import com.selrovel.pack.common.CastFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sync topics of the user: the handlers and listeners the app registers per topic and biz type.
 * With a server set, it holds the user's long link from login to logout: it asks the server for
 * what came since the last item it took in ("/r/Sync/pull", which the server holds open until there
 * is something), and the engine's own objects in it (conversations, messages, group members) go
 * to their services, the others to the data handler of their biz type. The first pull of a login
 * brings all the user has.
 */
public class AIMSyncService {
    /** Object types of the engine's own sync data, whose binary data are its models as MessagePack. */
    static final int OBJECT_CONVERSATION = 1;
    static final int OBJECT_MESSAGE = 2;
    static final int OBJECT_GROUP_MEMBER = 3;
    private static final int PULL_TIMEOUT_MS = 60_000;
    private static final long RETRY_MS = 2_000;

    private final Map<String, CopyOnWriteArrayList<AIMSyncPlusTopicEventListener>> topicListeners = new HashMap<>();
    private final Map<Integer, AIMSyncPlusBizEventListener> bizEventListeners = new HashMap<>();
    private final Map<Integer, AIMSyncPlusPackageDataHandler> dataHandlers = new HashMap<>();
    private final AIMRpcService rpcService;
    private final AIMConvService convService;
    private final AIMMsgService msgService;
    private final AIMGroupService groupService;
    private Thread link;

    AIMSyncService(AIMRpcService rpcService, AIMConvService convService, AIMMsgService msgService, AIMGroupService groupService) {
        this.rpcService = rpcService;
        this.convService = convService;
        this.msgService = msgService;
        this.groupService = groupService;
    }

    /** Opens the long link, when a server is set and it is not open yet. */
    synchronized void start() {
        if (link != null || !rpcService.hasServer()) {
            return;
        }
        link = new Thread(this::pullUntilStopped, "aim-sync");
        link.setDaemon(true);
        link.start();
    }

    synchronized void stop() {
        if (link != null) {
            link.interrupt();
            link = null;
        }
    }

    private synchronized boolean linked(Thread thread) {
        return link == thread;
    }

    private void pullUntilStopped() {
        Thread self = Thread.currentThread();
        long cursor = 0;
        while (linked(self)) {
            try {
                ArrayList<?> items = (ArrayList<?>) rpcService.callNow("/r/Sync/pull", ArrayList.class, PULL_TIMEOUT_MS, cursor);
                for (Object raw : items == null ? new ArrayList<>() : items) {
                    AIMSyncData data = (AIMSyncData) CastFactory.getCast("p").convert(raw, AIMSyncData.class);
                    AIMRpcService.MAIN.post(() -> take(data));
                    cursor = Math.max(cursor, data.index);
                }
            } catch (IOException | RuntimeException e) {
                AIMEngine.log(AIMLogLevel.AIM_LOG_LEVEL_WARN, "sync pull failed: " + e);
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException stopped) {
                    return;
                }
            }
        }
    }

    private void take(AIMSyncData data) {
        AIMSyncPlusPackageDataHandler handler;
        synchronized (this) {
            if (link == null) {
                return; // logged out meanwhile
            }
            handler = dataHandlers.get(data.bizType);
        }
        if (data.objectType == OBJECT_CONVERSATION) {
            convService.onSync((AIMConversation) CastFactory.getCast("p").deserialize(data.binaryData, AIMConversation.class));
        } else if (data.objectType == OBJECT_MESSAGE) {
            msgService.onSync((AIMMessage) CastFactory.getCast("p").deserialize(data.binaryData, AIMMessage.class));
        } else if (data.objectType == OBJECT_GROUP_MEMBER) {
            groupService.onSync((AIMGroupMember) CastFactory.getCast("p").deserialize(data.binaryData, AIMGroupMember.class));
        } else if (handler != null) {
            handler.OnReceived(new ArrayList<>(Collections.singletonList(data)), null, null);
        }
    }

    public synchronized boolean AddSyncTopicEventListener(String topic, AIMSyncPlusTopicEventListener listener) {
        if (topic == null || listener == null) {
            return false;
        }
        CopyOnWriteArrayList<AIMSyncPlusTopicEventListener> list = topicListeners.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            topicListeners.put(topic, list);
        }
        return list.addIfAbsent(listener);
    }

    public synchronized boolean RemoveSyncTopicEventListener(String topic, AIMSyncPlusTopicEventListener listener) {
        List<AIMSyncPlusTopicEventListener> list = topicListeners.get(topic);
        return list != null && list.remove(listener);
    }

    public synchronized boolean AddSyncBizEventListener(int bizType, AIMSyncPlusBizEventListener listener) {
        if (listener == null) {
            return false;
        }
        bizEventListeners.put(bizType, listener);
        return true;
    }

    public synchronized boolean AddSyncDataHandler(int bizType, AIMSyncPlusPackageDataHandler handler) {
        if (handler == null) {
            return false;
        }
        dataHandlers.put(bizType, handler);
        return true;
    }
}
