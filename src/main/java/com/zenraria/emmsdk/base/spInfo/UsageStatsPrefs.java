/*
 * Stores the usage-statistics master switch, its report switch and an opened flag. The two
 * switches are also held in static Boolean caches, so repeated reads skip sp after the first one
 * and setters refresh cache and sp together.
 */
package com.zenraria.emmsdk.base.spInfo;

/**
 * 应用使用时长-使用数据统计-存储
 */
public class UsageStatsPrefs extends SpInfoBase {
    /**
     * null means not yet loaded; the first isUsageStatsStatus call fills it from sp, with false as
     * the default.
     */
    private static Boolean statusCache = null; //总开关状态
    private static Boolean reportCache = null; //上报配置开关状态

    public static void setUsageStatsStatus(boolean status) {
        statusCache = status;
        sp.putBoolean("usageStats_status", status);
    }

    public static boolean isUsageStatsStatus() {
        return statusCache != null ? statusCache : (statusCache =  sp.getBoolean("usageStats_status", false));
    }

    public static void setUsageStatsStatusReport(boolean status) {
        reportCache = status;
        sp.putBoolean("usageStats_status_report", status);
    }

    public static boolean isUsageStatsStatusReport() {
        return reportCache != null ? reportCache : (reportCache =  sp.getBoolean("usageStats_status_report", false));
    }

    public static boolean isUsageStatsOpened() {
        return sp.getBoolean("usageStats_opened", false);
    }

    public static void setUsageStatsOpened(boolean opened) {
        sp.putBoolean("usageStats_opened", opened);
    }

    /**
     * Updates only the in-memory value and leaves the sp entry unchanged, so after a process
     * restart isUsageStatsStatusReport reads the stored value again.
     */
    public static void setReportCache(boolean reportCache) {
        UsageStatsPrefs.reportCache = reportCache;
    }

    public static void setStatusCache(boolean statusCache) {
        UsageStatsPrefs.statusCache = statusCache;
    }
}
