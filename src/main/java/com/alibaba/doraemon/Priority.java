package com.alibaba.doraemon;

/** Order in which waiting work is taken: IMMEDIATE first, LOW last. */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
