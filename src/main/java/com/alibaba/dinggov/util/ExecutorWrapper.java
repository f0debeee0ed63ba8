/*
 * Runs each submitted Runnable on a thread artifact taken from Doraemon and configured under one
 * named group.
 */
package com.alibaba.dinggov.util;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;

import java.util.concurrent.Executor;

public class ExecutorWrapper implements Executor {

    private static final String threadGroupName = "ExecutorWrapper-TaurusUtils";

    @Override
    public void execute(Runnable command) {
        // Each command goes through its own obtainThread call, which places the artifact in the
        // group named by threadGroupName with a group concurrency setting of 1 and normal priority
        // before starting it.
        Thread thread = obtainThread();
        thread.start(command);
    }

    private static Thread obtainThread() {
        Thread thread = (Thread)Doraemon.getArtifact("THREAD");
        thread.addThread2Group(threadGroupName);
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.NORMAL);
        return thread;
    }
}
