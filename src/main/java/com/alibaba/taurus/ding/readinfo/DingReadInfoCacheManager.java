package com.alibaba.taurus.ding.readinfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The read info of dings by ding id, for the logged-in user, and the listeners of its changes.
 * Started when the ding module starts after login and released on logout.
 */
public class DingReadInfoCacheManager {

    private static final DingReadInfoCacheManager INSTANCE = new DingReadInfoCacheManager();

    private final Map<String, DingReadInfo> readInfos = new ConcurrentHashMap<>();
    private final List<DingReadInfoChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static DingReadInfoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Starts an empty cache for the user who has logged in. */
    public void init() {
        readInfos.clear();
    }

    /** Drops the cache and its listeners when the user leaves. */
    public void release() {
        readInfos.clear();
        listeners.clear();
    }

    public DingReadInfo getReadInfo(String dingId) {
        return dingId == null ? null : readInfos.get(dingId);
    }

    public void registerListener(DingReadInfoChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DingReadInfoChangeListener listener) {
        listeners.remove(listener);
    }

    public void unregisterAllListeners() {
        listeners.clear();
    }
}
