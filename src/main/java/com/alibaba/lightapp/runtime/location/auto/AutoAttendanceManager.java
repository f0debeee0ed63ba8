package com.alibaba.lightapp.runtime.location.auto;

import android.os.Process;

/**
 * Auto check-in: knows when this process was last started, which in the background is the start
 * that a push or an alarm caused.
 */
public final class AutoAttendanceManager {

    private static final AutoAttendanceManager INSTANCE = new AutoAttendanceManager();

    private AutoAttendanceManager() {
    }

    public static AutoAttendanceManager getInstance() {
        return INSTANCE;
    }

    /** The process start in SystemClock.elapsedRealtime() time. */
    public long getLastBackgroundBootTime() {
        return Process.getStartElapsedRealtime();
    }
}
