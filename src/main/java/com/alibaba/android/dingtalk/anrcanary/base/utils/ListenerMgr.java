/*
 * Keeps an ordered set of listeners, compared by identity, and calls each one through a callback
 * supplied by the caller. Every change and read of the queue is done while holding its lock.
 * notifyListeners copies the queue under that lock and runs the callbacks outside it, so a
 * listener may add or remove listeners during a notification without affecting the current pass.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ListenerMgr<T> {

    public interface INotifyCallback<T> {
        void onNotify(T object);
    }

    private final ConcurrentLinkedQueue<T> listeners = new ConcurrentLinkedQueue<>();

    /**
     * Shared by all instances and set from ACUtils.init.
     */
    private static boolean throwOnError;
    public static final String LOG_TAG = "ListenerMgr";

    public static void setThrowOnError(boolean throwOnError) {
        ListenerMgr.throwOnError = throwOnError;
    }

    /**
     * Duplicates are found by reference (==), not by equals. The same pass also drops any null
     * entries.
     */
    public void addListener(T listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            boolean found = false;
            final Iterator<T> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                final T item = iterator.next();
                if (item == null) {
                    iterator.remove();
                } else if (item == listener) {
                    found = true;
                }
            }
            if (!found) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removes only the first entry that is the same reference.
     */
    public void removeListener(T listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            final Iterator<T> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                final T item = iterator.next();
                if (item == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Works on a copy taken under the lock, so later changes do not affect this pass. An empty
     * queue returns before any callback runs.
     */
    public void notifyListeners(INotifyCallback<T> notifyCallback) {
        ConcurrentLinkedQueue<T> snapshot;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                snapshot = new ConcurrentLinkedQueue<>(listeners);
            } else {
                snapshot = null;
            }
        }
        if (snapshot == null) {
            return;
        }
        final Iterator<T> iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            final T listener = iterator.next();
            if (listener != null) {
                try {
                    notifyCallback.onNotify(listener);
                } catch (Throwable throwable) {
                    Log.e(LOG_TAG, throwable.toString(), throwable);
                    // In debug mode the first failure is rethrown wrapped in a RuntimeException,
                    // and the remaining listeners in the copy are not notified.
                    if (throwOnError) {
                        throw new RuntimeException(throwable);
                    }
                }
            }
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public int getListenerCount() {
        synchronized (listeners) {
            return listeners.size();
        }
    }

    public boolean isEmpty() {
        return getListenerCount() <= 0;
    }
}
