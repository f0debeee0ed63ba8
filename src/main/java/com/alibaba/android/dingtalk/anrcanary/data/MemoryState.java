package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * Whether the system was low on memory when an ANR was analysed, and why it says so.
 */
public class MemoryState {
    public static final MemoryState NORMAL = new MemoryState(false, null);

    private final boolean lowMemory;
    private final String reason;

    public MemoryState(boolean lowMemory, String reason) {
        this.lowMemory = lowMemory;
        this.reason = reason;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    public String getReason() {
        return reason;
    }
}
