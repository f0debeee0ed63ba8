/*
 * Shared response handler for tasks merged under one request key. Listeners from every merged task
 * are gathered in one set. On success the response is parsed on the manager's runOnThread, and the
 * parsed value, or on failure the error, is posted to all listeners on the main looper. Taking the
 * listeners also removes the callback from the manager, so later tasks with the key send a new
 * request.
 */
package com.alibaba.aether.rpc.merge;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RequestCallback;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;

import java.util.HashSet;
import java.util.Set;

public abstract class RPCRequestCallback<T,E> extends RequestCallback<T> {

    /**
     * A HashSet, so a listener added twice is notified once. It is created even when the listener
     * is null.
     */
    private Set<ApiEventListener<E>> listeners = null;

    private Object requestKey = null;

    private IRPCEfficiencyCallback efficiencyCallback = null;

    public void setEfficiencyCallback(IRPCEfficiencyCallback efficiencyCallback) {
        this.efficiencyCallback = efficiencyCallback;
    }

    public void setRequestKey(Object requestKey) {
        this.requestKey = requestKey;
    }

    public Object getRequestKey() {
        return this.requestKey;
    }

    protected abstract E parseResult(T result);

    public void addListener(ApiEventListener<E> listener) {
        if(listeners == null) {
            listeners = new HashSet<ApiEventListener<E>>();
        }

        if(listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyDataReceived(final E data) {
        final Set<ApiEventListener<E>> listeners = takeListeners();
        if(listeners != null) {
            // The snapshot is posted, so listeners run on the main looper while parseResult ran on
            // the manager thread.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for(ApiEventListener<E> listener : listeners) {
                        if(listener != null) {
                            listener.onDataReceived(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Swapping the set out notifies each listener at most once: a second onSuccess or onException
     * finds null and posts nothing. Leaving the manager first stops submitTask from adding
     * listeners to a set that will never be notified.
     */
    protected Set<ApiEventListener<E>> takeListeners() {
        notifyEfficiencyDone();
        Set<ApiEventListener<E>> temp = listeners;
        listeners = null;
        return temp;
    }

    public void notifyException(final String errorCode, final String reason, final Throwable throwable) {
        final Set<ApiEventListener<E>> listeners = takeListeners();
        if(listeners != null) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for(ApiEventListener<E> listener : listeners) {
                        if(listener != null) {
                            listener.onException(errorCode, reason);
                        }
                    }
                }
            });
        }
    }

    private void notifyEfficiencyDone() {
        if(efficiencyCallback != null) {
            efficiencyCallback.removeRequestCallback(this);
        }
    }

    @Override
    public void onSuccess(final T result) {
        // The manager sets an efficiency callback only on callbacks it stores by key; without one,
        // the response is ignored and listeners are never notified.
        if(efficiencyCallback == null) {
            return;
        }

        efficiencyCallback.runOnThread(new Runnable() {
            @Override
            public void run() {
                E parsedResult = parseResult(result);
                notifyDataReceived(parsedResult);
            }
        });
    }

    @Override
    public void onLoadSuccess(T result) {

    }

    @Override
    public void onException(final String errorCode, final String reason, final Throwable throwable) {
        if(efficiencyCallback == null) {
            return;
        }

        efficiencyCallback.runOnThread(new Runnable() {
            @Override
            public void run() {
                notifyException(errorCode, reason, throwable);
            }
        });
    }
}
