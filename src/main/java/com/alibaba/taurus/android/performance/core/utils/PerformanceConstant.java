/*
 * Gathers shared string constants for performance-related code: a log tag, a map key, three module
 * names, a prefix, a config name and several switch keys. Being public static final, they give
 * every caller one spelling for each string.
 */
package com.alibaba.taurus.android.performance.core.utils;

public class PerformanceConstant {
    public static final String PERFORMANCE_TAG = "PERFORMANCE";

    public static final String MONITOR_TYPE_KEY = "monitorType";

    public static final String MODULE_PERFORMANCE = "performance";
    public static final String MODULE_LOG = "log";
    public static final String MODULE_STATISTIC_ALARM = "statistic_alarm";

    public static final String POWER_PREFIX = "POWER_";

    public static final String PERFORMANCE_CONFIG_NAME = "performance_config";

    public static final String ENABLE_HW_HIGH_POWER_ALARM = "enable_open_hw_high_power_alarm";
    public static final String ENABLE_PAGE_LIFECYCLE_MONITOR = "enable_open_page_lifecycle_monitor";

    public static final String ENABLE_APM = "enable_apm";


    public static final String THEALTH_NAME = "THealth";
}
