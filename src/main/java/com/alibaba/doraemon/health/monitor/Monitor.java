package com.alibaba.doraemon.health.monitor;

/** The MONITOR artifact: listeners for calls of system resources, by resource type. */
public interface Monitor {
    void addSystemResListener(int resType, SystemResListener listener);
}
