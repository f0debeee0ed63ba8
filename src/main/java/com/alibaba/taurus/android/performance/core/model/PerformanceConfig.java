/*
 * Plain mutable holder of performance monitoring switches and thresholds; every boolean defaults
 * to false. HealthInitializer reads the power and traffic switches, the traffic threshold and
 * olympicSample from it.
 */
package com.alibaba.taurus.android.performance.core.model;

import java.util.ArrayList;
import java.util.List;

public class PerformanceConfig {

    public static final String TYPE_ALL = "all";

    public boolean open                     = false;

    public String sampleType                = "vip";
    public List<String> sampleTypeList = new ArrayList<>();

    // 掉电监控开关
    public boolean isPowerMonitorOpen       = false;
    // 流量监控开关
    public boolean isStatisticMonitorOpen   = false;
    // 流量监控阈值
    public int statisticAlarmThreshold      = 800;

    public boolean isOlympicOpen  = false;
    /**
     * Compared against Random.nextFloat() in HealthInitializer, so 0 or less turns memory tracking
     * off entirely.
     */
    public float olympicSample  = 0.0001f;

    /**
     * 内存检测开关
     */
    public boolean isMemMonitorOpen = false;
}
