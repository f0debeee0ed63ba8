/*
 * Keeps a process-wide map from a request model object to the RequestEventListener that wants its
 * events. It forwards error, process-state and progress events for that object to its listener on
 * the UI thread. Callers register a model, and the dispatch methods look it up on the calling
 * thread and post the callback. RequestEventManager's listener unregisters the model on success,
 * and on failure when tracking and a listener are both present. The map is static and shared by
 * every RequestInterceptor instance.
 */
package com.alibaba.dingtalk.magicmedia.image.request;

import com.alibaba.doraemon.utils.CallbackUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * this class was used to manger ImageLoader listener
 *
 */
public class RequestInterceptor {

    /**
     * Keys use the model's equals and hashCode, so equal models share one entry and a second
     * register replaces the first listener; synchronizedMap serializes each single call.
     */
    private static final Map<Object, RequestEventListener> listeners =
            Collections.synchronizedMap(new HashMap<Object, RequestEventListener>());

    public static void register(Object object, RequestEventListener listener) {
        if (object == null) {
            return;
        }
        // A null listener may be stored; dispatch then finds null and does nothing.
        listeners.put(object, listener);
    }

    public static void unregister(Object object) {
        if (object != null && !listeners.isEmpty()) {
            listeners.remove(object);
        }
    }

    public void dispatchError(final Object data, final int code, final String message) {
        if (listeners.isEmpty() || data == null) {
            return;
        }
        // The listener is captured now, so if the model is unregistered before the posted Runnable
        // runs, this callback is still delivered.
        final RequestEventListener registered = listeners.get(data);
        if (registered == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (registered != null) {
                    registered.onError(data, code, message);
                }
            }
        });
    }

    public void dispatchProcessState(final Object data, final int state) {
        if (listeners.isEmpty() || data == null) {
            return;
        }
        final RequestEventListener registered = listeners.get(data);
        if (registered == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (registered != null) {
                    registered.onProcessState(data, state);
                }
            }
        });
    }

    public void dispatchProgress(final Object data, final int progress) {
        if (listeners.isEmpty() || data == null) {
            return;
        }
        final RequestEventListener registered = listeners.get(data);
        if (registered == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (registered != null) {
                    registered.onProgress(data, progress);
                }
            }
        });
    }
}
