package com.alibaba.lightapp.runtime.location.auto;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Auto check-in plans that are done, so that auto check-in does not fire for them again.
 */
public final class AutoAttendanceDataManager {

    private static final AutoAttendanceDataManager INSTANCE = new AutoAttendanceDataManager();

    private final Set<Long> finishedPlans = ConcurrentHashMap.newKeySet();

    private AutoAttendanceDataManager() {
    }

    public static AutoAttendanceDataManager getInstance() {
        return INSTANCE;
    }

    public void finish(long planId) {
        finishedPlans.add(planId);
    }
}
