package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

/**
 * The stack that a task's samples showed most often: its lines, how many samples showed it and
 * how many were taken.
 */
public class StackInfo {
    private final List<String> stack;
    private final int count;
    private final int total;

    public StackInfo(List<String> stack, int count, int total) {
        this.stack = stack;
        this.count = count;
        this.total = total;
    }

    public List<String> getStack() {
        return stack;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
