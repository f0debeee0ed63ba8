/*
 * Executor that runs each command on the Doraemon THREAD artifact in the wukong_thread_executor
 * group, whose concurrency the constructor sets to 3. Every execute call adds the thread to that
 * group again and sets IMMEDIATE priority before starting the command.
 */
package com.alibaba.aether.api.impl;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;

import java.util.concurrent.Executor;

public class WukongThreadExecutor implements Executor {
    private static final String THREAD_GROUP_NAME = "wukong_thread_executor";

    public WukongThreadExecutor() {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group("wukong_thread_executor");
        thread.setGroupConcurrents(3);
    }

    @Override
    public void execute(Runnable command) {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group("wukong_thread_executor");
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(command);
    }
}
