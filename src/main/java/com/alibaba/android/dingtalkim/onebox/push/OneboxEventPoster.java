/*
 * Delivers pushed Onebox models to registered listeners on the UI thread. A lazily created
 * singleton owns a copy-on-write listener list that callers can change at any time. dispatchModels
 * hands the same model list to each non-null listener in registration order.
 */
package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直通车数据分发
 */
public class OneboxEventPoster {

    private static OneboxEventPoster instance;
    private final List<OneboxChangeListener> listeners;

    /**
     * 线程安全的单例
     */
    public static synchronized OneboxEventPoster getInstance() {
        if(instance == null) {
            instance = new OneboxEventPoster();
        }
        return instance;
    }

    private OneboxEventPoster() {
        // Copy-on-write lets listeners be added or removed while a dispatch loop runs, because the
        // loop walks a snapshot and does not throw ConcurrentModificationException.
        listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(OneboxChangeListener listener) {
        if(listeners != null)
            listeners.add(listener);
    }

    public void removeListener(OneboxChangeListener listener) {
        if(listeners != null)
            listeners.remove(listener);
    }

    public void dispatchModels(final List<OneboxPushModel> models) {
        // Nothing is posted when there are no listeners or the model list is null or empty, so
        // listeners never receive an empty batch.
        if(listeners != null && !listeners.isEmpty() && models != null && !models.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final OneboxChangeListener listener : listeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onOneboxChanged(models);
                    }
                }
            });
        }
    }

}
