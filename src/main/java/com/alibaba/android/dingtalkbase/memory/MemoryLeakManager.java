package com.alibaba.android.dingtalkbase.memory;

import android.util.Log;

/** Runs the ROM leak fixes (Huawei, Samsung) that apply to this device, e.g. when an activity is destroyed. */
public class MemoryLeakManager {
    private static final String TAG = "MemoryLeakManager";
    private static final MemoryLeakManager INSTANCE = new MemoryLeakManager();

    private final MemoryLeak[] leaks = {new HuaweiMemoryLeak(), new SamsungMemoryLeak()};

    public static MemoryLeakManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        for (MemoryLeak leak : leaks) {
            try {
                if (leak.isSupported()) {
                    leak.fixLeaks();
                }
            } catch (Throwable t) {
                Log.w(TAG, "leak fix failed", t);
            }
        }
    }
}
