package com.alibaba.taurus.task.monitor;

/**
 * Told by a ThreadMonitor when its task waited too long to start, or ran too long.
 */
public interface ThreadMonitorCallback {

    void onStartTimeout();

    void onRunningTimeout();
}
