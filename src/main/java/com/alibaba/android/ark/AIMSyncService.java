package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sync topics of the user: the handlers and listeners the app registers per topic and biz type. */
public class AIMSyncService {
    private final Map<String, CopyOnWriteArrayList<AIMSyncPlusTopicEventListener>> topicListeners = new HashMap<>();
    private final Map<Integer, AIMSyncPlusBizEventListener> bizEventListeners = new HashMap<>();
    private final Map<Integer, AIMSyncPlusPackageDataHandler> dataHandlers = new HashMap<>();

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
