/*
 * Pairs an activity with an optional event handler and creates an EventProcessor on demand to
 * register that handler with. registerHandler must run first: until then getEventProcessor returns
 * null, and unregisterHandler expects the processor to exist.
 */
package com.alibaba.taurus;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;

/**
 * 用户辅助Activity来处理
 */
public class SearchActivityDataHelper {

    private static final String logTag = "SearchActivityDataHelper";

    private AppCompatActivity activity;
    private IEventHandler eventHandler;
    private EventProcessor eventProcessor;

    public SearchActivityDataHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public SearchActivityDataHelper(AppCompatActivity activity, IEventHandler eventHandler) {
        this.activity = activity;
        this.eventHandler = eventHandler;
    }

    /**
     * The processor is created only on the first call; later calls register the handler again on
     * that same processor. With the one-argument constructor the handler passed is null.
     */
    public void registerHandler() {
        if (eventProcessor == null) {
            eventProcessor = new EventProcessor();
        }
        eventProcessor.registerEventHandler(eventHandler);
    }

    public EventProcessor getEventProcessor() {
        return this.eventProcessor;
    }

    public void unregisterHandler() {
        if (eventHandler != null) {
            eventProcessor.unregisterEventHandler(eventHandler);
        }
    }
}
