/*
 * Mutable pair of a thread's name and its state held as text. Each setter returns this for
 * chaining, and toString prints both fields, showing null for any that is unset.
 */
package com.alibaba.taurus.task.model;

/**
 * 线程信息定义
 */
public class ThreadInfo {
    /**
     * 线程名
     */
    private String name;
    /**
     * 线程状态
     */
    private String threadState;

    public String getName() {
        return name;
    }

    public ThreadInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getThreadState() {
        return threadState;
    }

    public ThreadInfo setThreadState(String threadState) {
        this.threadState = threadState;
        return this;
    }

    @Override
    public String toString() {
        return "ThreadInfo{" + "name='" + name + '\'' + ", threadState='" + threadState + '\'' + '}';
    }
}
