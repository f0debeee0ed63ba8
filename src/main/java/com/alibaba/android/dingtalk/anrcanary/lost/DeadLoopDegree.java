package com.alibaba.android.dingtalk.anrcanary.lost;

/**
 * How sure a dead loop is.
 */
public enum DeadLoopDegree {
    LOW,
    MIDDLE,
    HIGH
}
