package com.alibaba.android.dingtalkbase.event;

/**
 * An event center: listeners are added and removed, and each posted event reaches every listener
 * (EventCenterImpl calls them on the main thread).
 */
public interface EventCenterAPI {

    /** Receives the events posted to the center. */
    interface EventListener {
        void onEvent(MessageEvent event);
    }

    /** One event posted to the center; its kind is told by its class. */
    class MessageEvent {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void postEvent(MessageEvent event);

    int getListenerCount();
}
