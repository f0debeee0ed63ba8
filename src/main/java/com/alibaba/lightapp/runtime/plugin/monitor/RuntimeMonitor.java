package com.alibaba.lightapp.runtime.plugin.monitor;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.Map;

/**
 * Records how a light-app page was opened (app id, start time, whether a preloaded or kept-alive
 * page was used) as a "monitor" trace line of the runtime.
 */
public final class RuntimeMonitor {

    private RuntimeMonitor() {
    }

    public static void setMonitorInfo(Map<String, String> info) {
        if (info == null || info.isEmpty()) {
            return;
        }
        RuntimeTrace.trace("monitor", "pageOpen", String.valueOf(info));
    }
}
