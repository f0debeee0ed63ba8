/*
 * Snapshot of a thread pool's counters, filled through chained setters and read back in three
 * ways: as typed getters, as a string map through toInfoMap (passed as trace arguments by
 * TraceScheduleCallback), or as text through toString (placed into Watchdog's trace info). The
 * core and maximum sizes are longs while the other counts except completedTaskCount are ints. The
 * object does not read any pool itself, so its values are only as current as the moment the
 * setters were called.
 */
package com.alibaba.taurus.task.model;

import java.util.HashMap;

/**
 * 线程池信息定义
 */
public class ThreadPoolInfo {
    /**
     * 线程池名字
     */
    private String poolName;

    /**
     * 正在运行中的线程
     */
    private int currentActiveCount;
    /**
     * 历史运行的线程总数达到最高峰
     */
    private int largestPoolSize;
    /**
     * 当前池子中的线程总数
     */
    private int currentPoolSize;
    /**
     * 允许的最大线程数目
     */
    private long maximumPoolSize;
    /**
     * 核心线程数目
     */
    private long corePoolSize;
    /**
     * 等待队列中的任务数目
     */
    private int queueSize;
    /**
     * 整个时间内，总共执行完成的任务
     */
    private long completedTaskCount;

    public int getCurrentActiveCount() {
        return currentActiveCount;
    }

    public String getPoolName() {
        return poolName;
    }

    public ThreadPoolInfo setPoolName(String poolName) {
        this.poolName = poolName;
        return this;
    }

    public ThreadPoolInfo setCurrentActiveCount(int currentActiveCount) {
        this.currentActiveCount = currentActiveCount;
        return this;
    }

    public int getLargestPoolSize() {
        return largestPoolSize;
    }

    public ThreadPoolInfo setLargestPoolSize(int largestPoolSize) {
        this.largestPoolSize = largestPoolSize;
        return this;
    }

    public int getCurrentPoolSize() {
        return currentPoolSize;
    }

    public ThreadPoolInfo setCurrentPoolSize(int currentPoolSize) {
        this.currentPoolSize = currentPoolSize;
        return this;
    }

    /**
     * This value is a long, unlike currentPoolSize and largestPoolSize, so compare it to those
     * without assuming they share a type.
     */
    public long getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public ThreadPoolInfo setMaximumPoolSize(long maximumPoolSize) {
        this.maximumPoolSize = maximumPoolSize;
        return this;
    }

    public long getCorePoolSize() {
        return corePoolSize;
    }

    public ThreadPoolInfo setCorePoolSize(long corePoolSize) {
        this.corePoolSize = corePoolSize;
        return this;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public ThreadPoolInfo setQueueSize(int queueSize) {
        this.queueSize = queueSize;
        return this;
    }

    public long getCompletedTaskCount() {
        return completedTaskCount;
    }

    public ThreadPoolInfo setCompletedTaskCount(long completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
        return this;
    }

    /**
     * Stores every field under a key equal to its field name, with numbers written as decimal
     * text; for example, a queueSize of 5 becomes "5". A null poolName is stored as a null value,
     * which HashMap accepts. A new map is built on each call, so callers may modify it without
     * affecting this object.
     */
    public HashMap<String, String> toInfoMap() {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("poolName", poolName);
        infoMap.put("currentActiveCount", String.valueOf(currentActiveCount));
        infoMap.put("largestPoolSize", String.valueOf(largestPoolSize));
        infoMap.put("currentPoolSize", String.valueOf(currentPoolSize));
        infoMap.put("maximumPoolSize", String.valueOf(maximumPoolSize));
        infoMap.put("corePoolSize", String.valueOf(corePoolSize));
        infoMap.put("queueSize", String.valueOf(queueSize));
        infoMap.put("completedTaskCount", String.valueOf(completedTaskCount));
        return infoMap;
    }

    @Override
    public String toString() {
        // The pool name is labelled threadPollName here while toInfoMap uses the key poolName, so
        // anything reading both forms must expect different labels.
        return "ThreadPoolInfo{" + "threadPollName='" + poolName + '\'' + ", currentActiveCount=" + currentActiveCount + ", largestPoolSize=" + largestPoolSize + ", currentPoolSize=" + currentPoolSize + ", maximumPoolSize=" + maximumPoolSize + ", corePoolSize=" + corePoolSize + ", queueSize="
                + queueSize + ", completedTaskCount=" + completedTaskCount + '}';
    }
}
