package com.alibaba.android.dingtalkbase.queue;

/** What to queue: the payload the queue's generator keys and turns into a task, and where it goes. */
public class DDTaskParam {
    public Object payload;
    /** Queued ahead of the waiting tasks instead of behind them. */
    public boolean offerFirst;
}
