package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ReusablePool;

import java.util.Collections;
import java.util.List;

/**
 * A finished (or, until setEndInfo, running) task of the main thread's history. Pooled: obtain it
 * and recycle it when done; recycling also recycles its stacks.
 */
public class HistoryTaskInfo extends TaskInfo {
    private boolean debugging;

    public static HistoryTaskInfo obtain(long startTime, long startThreadTime, int startIndex, String messageStr) {
        HistoryTaskInfo info = ReusablePool.acquire(HistoryTaskInfo.class);
        info.startTime = startTime;
        info.startThreadTime = startThreadTime;
        info.startIndex = startIndex;
        info.messageStr = messageStr;
        return info;
    }

    public static HistoryTaskInfo obtain(long startTime, long endTime, long startThreadTime, long endThreadTime,
                                         int startIndex, int endIndex, TaskType type, String messageStr,
                                         List<StackTraceInfo> stacks) {
        HistoryTaskInfo info = obtain(startTime, startThreadTime, startIndex, messageStr);
        info.setEndInfo(endTime, endThreadTime, type, endIndex, stacks);
        return info;
    }

    /** A copy with copies of the stacks, so that either may be recycled alone. */
    public static HistoryTaskInfo copyFrom(HistoryTaskInfo other) {
        List<StackTraceInfo> stacks = new java.util.ArrayList<>(other.threadStackList.size());
        for (StackTraceInfo stack : other.threadStackList) {
            stacks.add(StackTraceInfo.copyFrom(stack));
        }
        HistoryTaskInfo info = obtain(other.startTime, other.endTime, other.startThreadTime, other.endThreadTime,
                other.startIndex, other.endIndex, other.type, other.messageStr, stacks);
        info.componentName = other.componentName;
        info.debugging = other.debugging;
        return info;
    }

    public void setEndInfo(long endTime, long endThreadTime, TaskType type, int endIndex, List<StackTraceInfo> stacks) {
        this.endTime = endTime;
        this.endThreadTime = endThreadTime;
        this.type = type;
        this.endIndex = endIndex;
        this.threadStackList = stacks == null ? Collections.<StackTraceInfo>emptyList() : stacks;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    @Override
    public void recycle() {
        StackTraceInfo.recycle(threadStackList);
        super.recycle();
    }

    @Override
    public void reset() {
        super.reset();
        debugging = false;
    }
}
