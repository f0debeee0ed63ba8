/*
 * Mutable record of one task: its name, group, a stack trace summary, submit and start times,
 * priority, a numeric status and the thread name. Every setter returns this so that calls chain,
 * for example new TaskInfo().setTaskName("a").setStatus(1). The status is a plain int: the
 * TaskStatus values idle 0, running 1 and finished 2 fit it, but nothing here enforces them. The
 * two times are longs whose unit is not fixed by this class.
 */
package com.alibaba.taurus.task.model;

/**
 * 任务信息定义
 */
public class TaskInfo {
    /**
     * 任务名
     */
    private String taskName;
    /**
     * 分组名
     */
    private String groupName;
    /**
     * 线程问题摘要信息
     */
    private String stackTraceInfo;
    /**
     * 任务开始执行时间
     */
    private long beginRunningTime;
    /**
     * 任务提交时间
     */
    private long submitTime;
    /**
     * 优先级
     */
    private String priority;
    /**
     * 状态
     */
    private int status;
    /**
     * 线程名
     */
    private String threadName;

    public String getTaskName() {
        return taskName;
    }

    public String getThreadName() {
        return threadName;
    }

    /**
     * Returns this so the setter can be chained with the others.
     */
    public TaskInfo setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public TaskInfo setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public TaskInfo setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public String getStackTraceInfo() {
        return stackTraceInfo;
    }

    public TaskInfo setStackTraceInfo(String stackTraceInfo) {
        this.stackTraceInfo = stackTraceInfo;
        return this;
    }

    public long getBeginRunningTime() {
        return beginRunningTime;
    }

    public TaskInfo setBeginRunningTime(long beginRunningTime) {
        this.beginRunningTime = beginRunningTime;
        return this;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public TaskInfo setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
        return this;
    }

    public String getPriority() {
        return priority;
    }

    public TaskInfo setPriority(String priority) {
        this.priority = priority;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public TaskInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        // threadName is not printed, so two records that differ only in thread produce the same
        // text. Unset string fields appear as 'null' inside the quotes.
        return "TaskInfo{" + "taskName='" + taskName + '\'' + ", groupName='" + groupName + '\'' + ", stackTraceInfo='" + stackTraceInfo
                + '\'' + ", beginRunningTime=" + beginRunningTime + ", submitTime=" + submitTime + ", priority='" + priority
                + '\'' + ", status=" + status + '}';
    }
}
