package com.alibaba.android.dingtalkbase.queue.sample;

/**
 * Payload of a sample queue task: the value submitted to DDQueueSampleManager.
 */
public class DDSampleData {
    public String name;
}
