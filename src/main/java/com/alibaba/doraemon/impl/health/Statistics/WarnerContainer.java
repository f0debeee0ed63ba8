package com.alibaba.doraemon.impl.health.Statistics;

import com.alibaba.doraemon.health.HealthWarner;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the HealthWarners that the health artifact was given (Health.addHealthWarner) and hands
 * each health alarm of the statistics (such as BlankReporter's blank-screen alarm) to all of them.
 */
public final class WarnerContainer {

    private static final CopyOnWriteArrayList<HealthWarner> warners = new CopyOnWriteArrayList<>();

    private WarnerContainer() {
    }

    public static void addHealthWarner(HealthWarner warner) {
        if (warner != null) {
            warners.addIfAbsent(warner);
        }
    }

    public static void notifyHealthWarn(int type, Map<String, String> data) {
        for (HealthWarner warner : warners) {
            warner.robotAlarm(type, data);
        }
    }
}
