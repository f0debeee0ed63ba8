package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.RequestStatisticsListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered statistics listeners of the engine's requests. */
public final class RequestStatisticsPoster {
    private static final CopyOnWriteArrayList<RequestStatisticsListener> sListeners = new CopyOnWriteArrayList<>();

    private RequestStatisticsPoster() {
    }

    public static void registerStatisticsListener(RequestStatisticsListener listener) {
        if (listener != null) {
            sListeners.addIfAbsent(listener);
        }
    }

    static void unregister(RequestStatisticsListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyHitCacheSuccess(String bizType, String url, String tag) {
        for (RequestStatisticsListener listener : sListeners) {
            listener.onHitCacheSuccess(bizType, url, tag);
        }
    }

    /** A miss is not a stage the listeners hear; it is logged. */
    public static void notifyHitCacheFailed(String bizType, String url, String tag) {
        Util.networkLog("cache miss ", String.valueOf(bizType), " ", String.valueOf(tag));
    }

    static void notifyCancel(String url) {
        for (RequestStatisticsListener listener : sListeners) {
            listener.onRequestCancel(url);
        }
    }
}
