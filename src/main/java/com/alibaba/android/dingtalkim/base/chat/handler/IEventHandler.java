package com.alibaba.android.dingtalkim.base.chat.handler;

import com.alibaba.android.dingtalkim.base.chat.event.IEvent;

/** Handles the chat events of one module type, as the chat event dispatcher routes them. */
public interface IEventHandler<E extends IEvent> {

    void handleEvent(E event);
}
