package com.alibaba.wukong;

import com.alibaba.doraemon.Priority;

import java.util.concurrent.Executor;

/** Runs the engine's background work; work of a higher priority is taken first. */
public interface WKExecutor extends Executor {

    void execute(Runnable task, Priority priority);
}
