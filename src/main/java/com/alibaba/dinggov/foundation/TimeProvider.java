/*
 * Serves one process-wide clock based on server time. setServerTime records a server timestamp
 * together with the boot-relative elapsed time. getCurrentTime adds the elapsed time since then,
 * so later changes to the device clock do not shift it.
 */
package com.alibaba.dinggov.foundation;

import android.os.SystemClock;

/**
 * 利用SystemClock.elapsedRealtime或SystemClock.elapsedRealtimeNanos获取时间
 * 是距离系统开机时间(即使手机进入深度睡眠状态，时间也会继续累计)，
 * 所以，我们必须获取一个系统时间值额外的时间，这样就可以获取当前系统准确的时间
 */
public class TimeProvider {

    private static TimeProvider INSTANCE = new TimeProvider();

    private long serverTime;
    private long elapsedAtSync;

    private TimeProvider() {
    }

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        elapsedAtSync = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentTime() {
        // Zero means no sync has happened yet, so the device clock is used; for example, a server
        // time of 1000 set at elapsed 500 and read at elapsed 800 gives 1300.
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        return serverTime + SystemClock.elapsedRealtime() - elapsedAtSync;
    }

}
