/*
 * Holds the trace name shared by all of the queue's log calls.
 */
package com.alibaba.android.dingtalkbase.queue;

public class DDQueueTrace {

    public static final String TRACE_NAME = "ddQueue";

}
