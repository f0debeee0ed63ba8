package com.alibaba.android.dingtalk.anrcanary.lost;

/**
 * What started a search for threads that are stuck: an ANR, a busy system, an active check or a
 * sample. A fast search takes one snapshot instead of watching CPU time; the out-of-bound maximum
 * is how many searches in one interval are let through before the type is slowed down; a search of
 * a type of equal or higher priority that is running keeps a new one from starting.
 */
public enum LostThreadDetectType {
    ANR(true, 1, 3),
    SYSTEM_BUSY(true, 2, 2),
    ACTIVE(false, 3, 1),
    SAMPLE(false, 5, 0);

    private final boolean fastDetect;
    private final int outBoundMax;
    private final int priority;

    LostThreadDetectType(boolean fastDetect, int outBoundMax, int priority) {
        this.fastDetect = fastDetect;
        this.outBoundMax = outBoundMax;
        this.priority = priority;
    }

    public boolean isFastDetect() {
        return fastDetect;
    }

    public int getOutBoundMax() {
        return outBoundMax;
    }

    public boolean isHighPriority(LostThreadDetectType other) {
        return other == null || priority >= other.priority;
    }
}
