/*
 * Lazily created singleton through which one party registers a handler and another later sends it
 * data. registerHandler stores a wrapper under a fresh timestamp key and makes that key current,
 * and notifyData wraps the data in a SELECT_FINISH_EVENT for the wrapper under the current key
 * only. The wrapper removes its own entry on that event before calling the real handler, so a
 * second notifyData finds nothing. clear drops the map and the singleton.
 */
package com.obravex.patternlock.event;

import android.text.TextUtils;

import java.util.HashMap;

public class VerifyEventManager {
    public static final String SELECT_FINISH_EVENT = "EVENT_SELECT_FINISH";
    private static final String EVENT_PREFIX = "TodoEvent#";
    private HashMap<String, VerifyCallbackHandler> handlers;
    private String currentEventKey;
    private static VerifyEventManager instance;

    private VerifyEventManager() {
        if (handlers == null) {
            handlers = new HashMap<>(4);
        }
    }

    /**
     * 注册handler
     *
     * @param handler handler
     */
    public void registerHandler(final VerifyCallbackHandler handler) {
        // Keys are millisecond timestamps, so two registrations in the same millisecond share one
        // entry and the later one replaces the earlier.
        currentEventKey = EVENT_PREFIX + System.currentTimeMillis();
        handlers.put(currentEventKey, (VerifyCallbackHandler<Object>) event -> dispatchEvent(handler, event));
    }

    private boolean dispatchEvent(VerifyCallbackHandler handler, VerifyEvent event) {
        if (TextUtils.equals(event.name, SELECT_FINISH_EVENT)) {
            // 第一次有事件进来时，先从events中移除注册的事件
            removeHandler(currentEventKey);
        }

        return handler.handleEvent(event);
    }

    /**
     * 广播事件
     */
    public <T> void notifyData(T data) {
        VerifyCallbackHandler handler = handlers.get(currentEventKey);
        if (handler != null) {
            VerifyEvent event = new VerifyEvent<>(SELECT_FINISH_EVENT);
            event.data = data;
            handler.handleEvent(event);
        }
    }

    /**
     * 删除handler
     *
     * @param key handlerKey
     */
    private void removeHandler(String key) {
        handlers.remove(key);
    }

    public void clear() {
        if (handlers != null) {
            handlers.clear();
            handlers = null;
        }
        if (null != instance) {
            instance = null;
        }
    }

    public static VerifyEventManager getInstance() {
        if (instance == null) {
            instance = new VerifyEventManager();
        }
        return instance;
    }
}
