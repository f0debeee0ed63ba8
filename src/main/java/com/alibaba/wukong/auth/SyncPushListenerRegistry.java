/*
 * Lazily initialised registry of sync push listeners. init is synchronized and guarded by the
 * volatile initialized flag, so the listener list and the CustomSyncPushHandler are created once.
 * addListener calls init itself, while notifyListeners and removeListener do nothing until init
 * has run. Delivery is posted to the UI thread and walks a CopyOnWriteArrayList snapshot.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.push.CustomSyncData;
import com.alibaba.wukong.push.WKSyncPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncPushListenerRegistry {
    public static List<WKSyncPushListener> listeners;
    public static volatile boolean initialized = false;

    public static List<WKSyncPushListener> getListeners() {
        return listeners;
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        listeners = new CopyOnWriteArrayList<>();
        // The handler is constructed but not stored here, and the initialized guard means it is
        // constructed only once.
        new CustomSyncPushHandler();
        // The flag is written after the list is assigned, so a thread that reads true through the
        // volatile flag also sees the list.
        initialized = true;
    }

    public static void addListener(WKSyncPushListener listener) {
        // init is called first so that listeners is never null when add runs.
        init();
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void notifyListeners(final List<CustomSyncData> data) {
        if (!initialized) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is read when the runnable runs, so a listener added after posting but
                // before delivery still receives this data.
                List<WKSyncPushListener> listeners = getListeners();
                for (WKSyncPushListener l : listeners) {
                    l.onSyncDataReceived(data);
                }
            }
        });
    }

    public static void removeListener(WKSyncPushListener listener) {
        if (!initialized) {
            return;
        }
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
