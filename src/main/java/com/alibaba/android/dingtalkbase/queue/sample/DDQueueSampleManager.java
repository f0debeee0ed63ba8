/*
 * Wraps submitted strings as DDSampleData payloads and hands them to one task queue, created with
 * the name module_biz and a concurrency of 2. The queue's generator turns each payload into a
 * DDSampleTask whose key is derived from the payload's name. The lazily created single manager
 * instance owns the queue, so every submit goes through the same queue.
 */
package com.alibaba.android.dingtalkbase.queue.sample;

import com.alibaba.android.dingtalkbase.queue.DDBaseTask;
import com.alibaba.android.dingtalkbase.queue.DDTaskGenerator;
import com.alibaba.android.dingtalkbase.queue.DDTaskParam;
import com.alibaba.android.dingtalkbase.queue.DDTaskProgressObserver;
import com.alibaba.android.dingtalkbase.queue.DDTaskQueue;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;

public class DDQueueSampleManager {
    private static final String bizQueueName = "module_biz";
    private static final int concurrency = 2;

    /**
     * The queue is built when the singleton is constructed. createTask calls generateKey itself,
     * so each DDSampleTask carries the same key that generateKey returns for that payload.
     */
    private DDTaskQueue taskQueue = AndTools.createTaskQueue(
            bizQueueName, concurrency,
            new DDTaskGenerator() {
                @Override
                public DDBaseTask createTask(Object task) {
                    return new DDSampleTask(generateKey(task), task);
                }

                @Override
                public String generateKey(Object task) {
                    // A payload of any other type gets an empty key instead of an exception.
                    if (!(task instanceof DDSampleData)) {
                        return "";
                    }

                    DDSampleData data = (DDSampleData) task;
                    // For a DDSampleData named abc, the key joins the prefix name= with abc.
                    return StringUtils.concat("name=", data.name);
                }
            }
    );

    private static volatile DDQueueSampleManager instance;

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free. The inner check
     * stops two racing threads from each building a manager. The volatile field makes the finished
     * instance visible to other threads.
     */
    public static DDQueueSampleManager getInstance() {
        if (instance == null) {
            synchronized (DDQueueSampleManager.class) {
                if (instance == null) {
                    instance = new DDQueueSampleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The value is wrapped in a DDSampleData, which is set as the DDTaskParam's payload before
     * queuing.
     */
    public void submit(String value){
        DDTaskParam param = new DDTaskParam();
        DDSampleData data = new DDSampleData();
        data.name = value;

        param.payload = data;

        DDTaskProgressObserver observer = new DDTaskProgressObserver() {

            @Override
            public void onStart(String key, Object task) {
            }

            @Override
            public void onSuccess(String key, Object task) {
            }

            @Override
            public void onFailed(String key, Object task, String errorCode, String errorMsg) {
            }

            @Override
            public void onProgress(String key, Object task, int progress, long total, long current) {
            }
        };

        // A new DDTaskParam and observer are built for every call, so submitting the same value
        // twice queues two params with the same name-based key.
        taskQueue.addTask(param, observer);
    }
}
