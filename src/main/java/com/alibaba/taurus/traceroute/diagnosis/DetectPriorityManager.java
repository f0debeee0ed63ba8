package com.alibaba.taurus.traceroute.diagnosis;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The priority of each module's diagnosis by module name; a lower number comes first.
 */
public class DetectPriorityManager {

    private static final DetectPriorityManager INSTANCE = new DetectPriorityManager();

    public final ConcurrentHashMap<String, Integer> priorityMap = new ConcurrentHashMap<>();

    public static DetectPriorityManager getInstance() {
        return INSTANCE;
    }
}
