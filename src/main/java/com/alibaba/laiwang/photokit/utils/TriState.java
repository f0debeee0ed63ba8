package com.alibaba.laiwang.photokit.utils;

/** A yes/no answer that may also be not known yet. */
public enum TriState {
    YES, NO, UNSET;

    public static TriState valueOf(boolean value) {
        return value ? YES : NO;
    }
}
