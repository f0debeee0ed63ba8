/*
 * Subclasses turn a payload into a task, and the payload's key decides which adds merge into one
 * task.
 */
package com.alibaba.android.dingtalkbase.queue;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

public abstract class DDTaskGenerator {

    protected abstract DDBaseTask createTask(Object payload);
    
    /** The payload as the queue's traces show it. */
    protected String describe(Object payload) {
        return String.valueOf(payload);
    }
    
    protected String generateKey(Object payload) {
        if (payload == null) {
            TraceUtils.logTraceErrorLegacy(DDQueueTrace.TRACE_NAME,  "object is null when generate key: " + describe(payload));
            return null;
        }
        // The key is the payload's hashCode as text, so two payloads that both hash to 42 share
        // the key "42".
        return String.valueOf(payload.hashCode());
    }
    
}
