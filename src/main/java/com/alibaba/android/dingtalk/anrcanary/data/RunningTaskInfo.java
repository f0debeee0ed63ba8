package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.Collections;
import java.util.List;

/**
 * The task that the main thread runs when an ANR is analysed: from its start to now, with the
 * stacks sampled so far and the main thread's stack now.
 */
public class RunningTaskInfo extends TaskInfo {
    private final boolean debugging;
    private final StackTraceInfo currentStack;

    public RunningTaskInfo(long startTime, long startThreadTime, long now, int index, TaskType type, String messageStr,
                           boolean debugging, List<StackTraceInfo> stacks, StackTraceInfo currentStack) {
        this.startTime = startTime;
        this.startThreadTime = startThreadTime;
        this.endTime = now;
        this.startIndex = index;
        this.endIndex = index;
        this.type = type;
        this.messageStr = messageStr;
        this.debugging = debugging;
        this.threadStackList = stacks == null ? Collections.<StackTraceInfo>emptyList() : stacks;
        this.currentStack = currentStack;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public StackTraceInfo getCurrentStack() {
        return currentStack;
    }
}
