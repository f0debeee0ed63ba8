package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.List;

/**
 * A thread that was found stuck, by name and stack, with how many searches found it so.
 */
public class LostThreadSummaryInfo {
    private final String name;
    private final List<String> stack;
    private final boolean deadLock;
    private int count = 1;

    public LostThreadSummaryInfo(String name, AnnotatedStackTraceElement[] stackTrace, boolean deadLock) {
        this.name = name;
        this.stack = ACUtils.toAnnotatedStringList(stackTrace);
        this.deadLock = deadLock;
    }

    public String getName() {
        return name;
    }

    public List<String> getStack() {
        return stack;
    }

    public boolean isDeadLock() {
        return deadLock;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }
}
