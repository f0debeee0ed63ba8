package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ReusablePool;

/**
 * A span of uptime in which the system was found busy. Pooled: obtain it and recycle it when done.
 */
public class SystemBusyInfo extends ReusablePool.IReusable {
    private long startTime;
    private long endTime;

    public static SystemBusyInfo obtain(long startTime, long endTime) {
        SystemBusyInfo info = ReusablePool.acquire(SystemBusyInfo.class);
        info.startTime = startTime;
        info.endTime = endTime;
        return info;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public void reset() {
        startTime = 0L;
        endTime = 0L;
    }
}
