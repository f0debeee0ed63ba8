package com.alibaba.android.dingtalkbase.memory;

/** A fix for a ROM's known memory leak; fixLeaks runs only where isSupported says so. */
public interface MemoryLeak {
    boolean isSupported();

    void fixLeaks();
}
