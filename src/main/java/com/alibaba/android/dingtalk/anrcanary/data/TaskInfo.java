package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ReusablePool;

import java.util.Collections;
import java.util.List;

/**
 * A stretch of the main thread's work: its start and end in uptime and in thread time, the dispatch
 * counts it began and ended at, its kind, the message it ran, the stacks sampled during it and the
 * component that the message belongs to.
 */
public abstract class TaskInfo extends ReusablePool.IReusable {
    protected long startTime;
    protected long endTime;
    protected long startThreadTime;
    protected long endThreadTime;
    protected int startIndex;
    protected int endIndex;
    protected TaskType type;
    protected String messageStr;
    protected List<StackTraceInfo> threadStackList = Collections.emptyList();
    protected String componentName;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getWallDuration() {
        return endTime - startTime;
    }

    public long getThreadDuration() {
        return endThreadTime - startThreadTime;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public TaskType getType() {
        return type;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public List<StackTraceInfo> getThreadStackList() {
        return threadStackList;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    @Override
    public void reset() {
        startTime = 0L;
        endTime = 0L;
        startThreadTime = 0L;
        endThreadTime = 0L;
        startIndex = 0;
        endIndex = 0;
        type = null;
        messageStr = null;
        threadStackList = Collections.emptyList();
        componentName = null;
    }
}
