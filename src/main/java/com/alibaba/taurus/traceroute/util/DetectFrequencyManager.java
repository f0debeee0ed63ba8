package com.alibaba.taurus.traceroute.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a passive diagnosis of one scene run at most once in an interval (the remote config's
 * passive_ndr_interval_minutes, 10 by default).
 */
public class DetectFrequencyManager {

    private static final DetectFrequencyManager INSTANCE = new DetectFrequencyManager();

    private final Map<String, Long> lastDetectTimes = new HashMap<>();

    public static DetectFrequencyManager getInstance() {
        return INSTANCE;
    }

    /** Whether the scene may be diagnosed now; a yes counts as its diagnosis. */
    public synchronized boolean canDetect(String name) {
        long now = System.currentTimeMillis();
        long interval = TraceConfigUtil.getInt("passive_ndr_interval_minutes", 10) * 60_000L;
        Long last = lastDetectTimes.get(name);
        if (last != null && now - last < interval) {
            return false;
        }
        lastDetectTimes.put(name, now);
        return true;
    }
}
