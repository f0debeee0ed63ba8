package com.alibaba.lightapp.runtime.fastcheckin.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fast check-in plans that are done, by corp, work date and plan.
 */
public final class FCDataManager {

    private static final Set<String> FINISHED = ConcurrentHashMap.newKeySet();

    private FCDataManager() {
    }

    /** Marks the plan done; returns its key, or null when it was done already. */
    public static String finish(String corpId, long workDate, long planId) {
        String key = corpId + "_" + workDate + "_" + planId;
        return FINISHED.add(key) ? key : null;
    }
}
