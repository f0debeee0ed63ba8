package com.alibaba.android.dingtalkbase.queue.sample;

import com.alibaba.android.dingtalkbase.queue.DDBaseTask;

/**
 * Sample queue task: it has nothing to do with its DDSampleData but hand it back, so it ends at
 * once with notifySuccess and frees its queue slot.
 */
public class DDSampleTask extends DDBaseTask {

    public DDSampleTask(String key, Object payload) {
        super(key, payload);
    }

    @Override
    protected void execute() {
        notifySuccess(getPayload());
    }
}
