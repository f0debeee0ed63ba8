// Stand-in for the DinamicX rendering engine (maker SDK, not served): the notification hub of an engine: hands results to its listeners
package com.taobao.android.dinamicx.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DXNotificationCenter {
    private final List<IDXNotificationListener> listeners = new CopyOnWriteArrayList<>();

    public void registerNotificationListener(IDXNotificationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void postNotification(DXNotificationResult result) {
        for (IDXNotificationListener listener : listeners) {
            listener.onNotificationListener(result);
        }
    }
}
