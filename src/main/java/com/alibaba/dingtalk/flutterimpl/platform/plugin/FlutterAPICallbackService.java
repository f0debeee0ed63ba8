/*
 * Keeps the callbacks of pending plugin calls under string ids handed out by register, so a later
 * response can be matched by its id; all access is synchronized.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : API 回调缓存管理
 */
public class FlutterAPICallbackService {
    private int nextCallbackId = 0;
    private final Map<String, IAPICallback> callbacks = new HashMap<>();

    public synchronized String register(IAPICallback callback) {
        // Ids count up from "0" as decimal strings, and clear does not reset the counter, so ids
        // are not reused within one instance.
        String callbackId = String.valueOf(nextCallbackId++);
        callbacks.put(callbackId, callback);
        return callbackId;
    }

    public synchronized IAPICallback getCallback(String callbackId) {
        return callbacks.get(callbackId);
    }

    public synchronized void clear() {
        callbacks.clear();
    }
}
