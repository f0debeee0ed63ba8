/*
 * Delivers posted events to registered listeners on the main thread. postEvent wraps the event in
 * an EventDispatch and posts it to a main-looper Handler. That runnable later walks the listener
 * queue as it stands at that moment.
 */
package com.alibaba.android.dingtalkbase.event;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventCenterImpl implements EventCenterAPI {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Queue<EventListener> listeners = new ConcurrentLinkedQueue<>();

    @Override
    public void addListener(EventListener listener) {
        // Null listeners, and listeners already in the queue by equals, are not added again.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void postEvent(MessageEvent event) {
        mainHandler.post(new EventDispatch(event));
    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    class EventDispatch implements Runnable {
        private MessageEvent event;

        protected EventDispatch(MessageEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            // The concurrent queue lets other threads add or remove listeners while this loop
            // runs.
            for (EventListener listener : listeners) {
                if (listener != null) {
                    listener.onEvent(this.event);
                }
            }
        }
    }
}
