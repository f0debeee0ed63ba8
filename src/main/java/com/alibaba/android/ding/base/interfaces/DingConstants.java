package com.alibaba.android.ding.base.interfaces;

/** Values that the ding objects write into and read from their string extension maps. */
public interface DingConstants {
    int VALUE_TRUE = 1;
    int VALUE_FALSE = 0;
}
