package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * The kind of a main-thread task the canary records: a normal message, a huge (long) one, one that froze the thread, an idle handler, an aggregate of small tasks, and the looper's own push and pull. HUGE and HUGE_KEY are the long tasks.
 */
public enum TaskType {
    NORMAL,
    HUGE,
    HUGE_KEY,
    KEY,
    FREEZE,
    IDLE,
    AGGREGATE,
    LOOPER,
    PUSH,
    PULL;

    public boolean isHuge() {
        return this == HUGE || this == HUGE_KEY;
    }
}
