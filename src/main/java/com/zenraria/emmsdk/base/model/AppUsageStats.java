package com.zenraria.emmsdk.base.model;

/**
 * How an app was used over the report period: time in the foreground (ms), launches and data (bytes).
 */
public class AppUsageStats {
    public String pkgName;
    public String appName;
    public String version;
    public String vendor;
    public long usageDuration;
    public int usageCount;
    public long mobileData;
    public long wifiData;
}
