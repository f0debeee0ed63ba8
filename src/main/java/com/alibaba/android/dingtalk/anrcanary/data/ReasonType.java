package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * What an ANR is put down to.
 */
public enum ReasonType {
    UNKNOWN,
    BUSY,
    DEADLOCK,
    MEMORY,
    BARRIER,
    REPEAT,
    FREEZE,
    HUGE,
    MISREPORTED
}
