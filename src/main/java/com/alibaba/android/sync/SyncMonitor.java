/*
 * Callback contract the sync engine receives at creation for telemetry: plain events, error events
 * with a code and reason, single double metrics, events with both string properties and double
 * metrics, and list events. Every method takes a client name first.
 */
package com.alibaba.android.sync;

import java.util.ArrayList;
import java.util.HashMap;

public interface SyncMonitor {
    void recordEvent(String aclient,
                     String aname,
                     HashMap<String, String> properties);

    void recordErrorEvent(String aclient,
                          String aname,
                          int errorCode,
                          String reason,
                          HashMap<String, String> properties);

    void recordDoubleMetric(String aclient,
                            String name,
                            double value,
                            HashMap<String, String> properties);

    void recordEventWithMetrics(String aclient,
                                String aname,
                                HashMap<String, String> properties,
                                HashMap<String, Double> metrics);


    /**
     * Properties and values arrive as two separate lists rather than as a map.
     */
    void recordListEvent(String aclient,
                         String aname,
                         ArrayList<String> properties,
                         ArrayList<String> value);
}
