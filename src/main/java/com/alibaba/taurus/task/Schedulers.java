package com.alibaba.taurus.task;

import com.alibaba.taurus.task.scheduler.TaskPriority;
import com.alibaba.taurus.task.scheduler.TaskScheduler;
import com.alibaba.taurus.task.threadpool.ThreadPoolConfigs;

import java.util.concurrent.Executor;

/**
 * The app's shared task schedulers: the default pool, and a small low-priority background pool.
 */
public class Schedulers {
    private static final Schedulers INSTANCE = new Schedulers();

    private final TaskScheduler defaultScheduler = ThreadPoolConfigs.builder("taurus-default").build();
    private volatile ITaskScheduler backgroundScheduler;

    private Schedulers() {
    }

    public static Schedulers getInstance() {
        return INSTANCE;
    }

    public static ITaskScheduler getDefault() {
        return INSTANCE.defaultScheduler;
    }

    public static ITaskScheduler background() {
        return INSTANCE.background0();
    }

    public Executor getExecutor() {
        return defaultScheduler.getExecutor();
    }

    private synchronized ITaskScheduler background0() {
        if (backgroundScheduler == null) {
            backgroundScheduler = TaskScheduler.create(new ThreadPoolConfigs(
                    ThreadPoolConfigs.builder("taurus-background").setCoreSize(2).setMaxSize(4)), TaskPriority.BACKGROUND);
        }
        return backgroundScheduler;
    }
}
