/*
 * Runs a ThreadPoolExecutor that, on every execute or submit, posts a status request to its own
 * HandlerThread. There, reportStatus takes a snapshot of the pool counters through collectInfo.
 * The snapshot is logged only when the pool has just become overloaded, and then only at a random
 * 1-in-100 rate. When the pool terminates, it quits that thread's looper.
 */
package com.alibaba.taurus.task.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.task.model.ThreadPoolInfo;

import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Counts the pools built in this process; it is shared by all instances and only ever grows,
     * so the first pool gets the prefix "taurus-1-".
     */
    private static int poolCount;
    private String namePrefix;
    private Handler monitorHandler;
    /**
     * Holds the overload state from the previous snapshot, so a report can only come on a change
     * from not overloaded to overloaded. It is written only on the handler thread.
     */
    private boolean overloaded = false;

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
        TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, Executors.defaultThreadFactory());
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
        TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        poolCount++;
        namePrefix = "taurus-" + poolCount + "-";
        // Each pool starts its own handler thread, so reports run off the caller's thread and
        // never block submission.
        HandlerThread thread = new HandlerThread("MonitorThreadPoolExecutor-handler-thread");
        thread.start();
        monitorHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reportStatus();
                return false;
            }
        });
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Future<?> submit(Runnable task) {
        // super.submit passes through the overridden execute, so a submit posts this message and
        // then a second one.
        monitorHandler.sendMessage(monitorHandler.obtainMessage(111));
        return super.submit(task);
    }

    @Override
    public void execute(Runnable command) {
        monitorHandler.sendMessage(monitorHandler.obtainMessage(111));
        super.execute(command);
    }

    @Override
    protected void terminated() {
        super.terminated();
        // Quitting the looper stops the handler thread; without this, each terminated pool would
        // leave its monitor thread alive.
        monitorHandler.getLooper().quit();
    }

    private void reportStatus() {
        ThreadPoolInfo threadPoolInfo = collectInfo(this);
        if (null != threadPoolInfo) {
            TraceUtils.logEventWithSubTypeAndArgs("threadPool", namePrefix, "", "", threadPoolInfo.toInfoMap());
        }
    }

    private ThreadPoolInfo collectInfo(ThreadPoolExecutor threadPool) {
        ThreadPoolInfo info = new ThreadPoolInfo();
        info.setPoolName(namePrefix);
        info.setCompletedTaskCount(threadPool.getCompletedTaskCount());
        info.setCorePoolSize(threadPool.getCorePoolSize());
        info.setCurrentActiveCount(threadPool.getActiveCount());
        info.setQueueSize(threadPool.getQueue().size());
        info.setMaximumPoolSize(threadPool.getMaximumPoolSize());
        info.setCurrentPoolSize(threadPool.getPoolSize());
        info.setLargestPoolSize(threadPool.getLargestPoolSize());

        // 活跃线程数和队列长度都不小于核心线程数时视为过载,刚进入过载时抽样返回线程池信息
        boolean needTrace = false;
        {
            Log.d("needTrace " , info.getQueueSize() + ""  + " " + info.getCurrentActiveCount());
            // Example: with core size 8, 8 active threads and 8 queued tasks this is true; with 8
            // active threads and 7 queued tasks it is false.
            boolean overload = info.getCurrentActiveCount() >= info
                    .getCorePoolSize()
                    &&
                    info.getQueueSize() >= info.getCorePoolSize();
            if (overload && !overloaded) {
                // [0,100) 抽样1%
                if (new Random().nextInt(100) == 1) {
                    needTrace = true;
                }
            }
            // The stored state is updated on every snapshot, so a pool that stays overloaded never
            // reports again until it first drops out of overload.
            overloaded = overload;
        }

        return needTrace ? info : null;
    }
}
