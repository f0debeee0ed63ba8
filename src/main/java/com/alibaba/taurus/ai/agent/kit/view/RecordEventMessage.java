/*
 * Carries one record event name as a bus message; getThreadMode returns the same fixed mode for
 * every event.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class RecordEventMessage implements Message {
    private String eventName;


    public RecordEventMessage(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
