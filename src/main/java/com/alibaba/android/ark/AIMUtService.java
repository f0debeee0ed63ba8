package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

/** Where the engine hands usage reports. */
public class AIMUtService {
    private final CopyOnWriteArrayList<AIMUtListener> listeners = new CopyOnWriteArrayList<>();

    public void AddListener(AIMUtListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void RemoveListener(AIMUtListener listener) {
        listeners.remove(listener);
    }
}
