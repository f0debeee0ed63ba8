/*
 * Event sink for PermissionCompat; its three-argument recordStatistic passes value 1.0.
 */
package com.alibaba.android.dingtalk.permission.compat;

public interface PermissionStatistics {
    void record(String label, String action);

    void recordValue(String label, String action, String param, double value);
}
