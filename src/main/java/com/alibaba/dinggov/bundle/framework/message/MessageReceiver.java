package com.alibaba.dinggov.bundle.framework.message;

/** Receives the messages of one type posted through the bundle platform. */
public interface MessageReceiver<T extends Message> {
    void onMessage(T message);
}
