package com.alibaba.taurus.task.scheduler;

import android.os.Looper;

import com.alibaba.taurus.task.ITaskScheduler;
import com.alibaba.taurus.task.TaskLogger;
import com.alibaba.taurus.task.callback.IScheduleCallback;
import com.alibaba.taurus.task.constant.DualPolicy;
import com.alibaba.taurus.task.model.ThreadPoolInfo;
import com.alibaba.taurus.task.monitor.TraceScheduleCallback;
import com.alibaba.taurus.task.monitor.Watchdog;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.task.threadpool.PriorityThread;
import com.alibaba.taurus.task.threadpool.PriorityThreadPoolExecutor;
import com.alibaba.taurus.task.threadpool.ThreadPoolConfigs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool for RunnerFutureTasks. It reports when all core threads are busy and when the
 * pool and its queue are full (the task then runs on a thread of its own), keeps one live task
 * per name for non-repeatable tasks, and holds delayed tasks back until the main thread is idle.
 */
public class TaskScheduler implements ITaskScheduler {
    private static final String TAG = "TaskScheduler";

    private final String name;
    private final PriorityThreadPoolExecutor executor;
    private final TaskPriority priority;
    private final IScheduleCallback scheduleCallback = new TraceScheduleCallback();
    private final Map<String, RunnerFutureTask<?>> liveTasks = new ConcurrentHashMap<>();

    private TaskScheduler(ThreadPoolConfigs configs, TaskPriority priority) {
        this.name = configs.getName();
        this.priority = priority;
        this.executor = new PriorityThreadPoolExecutor(name, configs.getCoreSize(), configs.getMaxSize(),
                configs.getKeepAliveSeconds(), TimeUnit.SECONDS, new LinkedBlockingQueue<>(Math.max(1, configs.getQueueSize())),
                priority, new PriorityThreadPoolExecutor.Interceptor() {
                    @Override
                    public void onBeforeExecute(Runnable runnable) {
                    }

                    @Override
                    public void onAfterExecute(Runnable runnable, Throwable throwable) {
                        if (runnable instanceof RunnerFutureTask) {
                            liveTasks.remove(((RunnerFutureTask<?>) runnable).getName(), runnable);
                        }
                    }
                });
        executor.allowCoreThreadTimeOut(configs.isAllowCoreTimeout());
    }

    public static TaskScheduler create(ThreadPoolConfigs configs) {
        return new TaskScheduler(configs, TaskPriority.NORMAL);
    }

    public static TaskScheduler create(ThreadPoolConfigs configs, TaskPriority priority) {
        return new TaskScheduler(configs, priority);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void schedule(RunnerFutureTask<?> task) {
        if (!task.isRepeatable()) {
            RunnerFutureTask<?> old = liveTasks.get(task.getName());
            if (old != null && !old.isDone()) {
                if (task.getDualPolicy() == DualPolicy.DISCARD_NEW) {
                    TaskLogger.debug(TAG, "discard duplicated task " + task.getName());
                    return;
                }
                old.cancel(true);
            }
            liveTasks.put(task.getName(), task);
        }
        if (task instanceof AsyncThreadTask && task.isMonitorEnabled()) {
            Watchdog.getInstance().watch(this, (AsyncThreadTask) task);
        }
        task.onSchedule();
        if (task.isDelayed()) {
            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                submit(task);
                return false;
            });
        } else {
            submit(task);
        }
    }

    private void submit(RunnerFutureTask<?> task) {
        if (executor.getActiveCount() >= executor.getCorePoolSize()) {
            scheduleCallback.coreThreadFull(this);
        }
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            scheduleCallback.maximumSizeFull(this);
            new PriorityThread(priority, name + "-overflow", task).start();
        }
    }

    @Override
    public ThreadPoolInfo getThreadPoolInfo() {
        return new ThreadPoolInfo()
                .setPoolName(name)
                .setCompletedTaskCount(executor.getCompletedTaskCount())
                .setCorePoolSize(executor.getCorePoolSize())
                .setCurrentActiveCount(executor.getActiveCount())
                .setQueueSize(executor.getQueue().size())
                .setMaximumPoolSize(executor.getMaximumPoolSize())
                .setCurrentPoolSize(executor.getPoolSize())
                .setLargestPoolSize(executor.getLargestPoolSize());
    }
}
