/*
 * Sends small records with a biz_type and an optional simple_data string to the simple_monitor
 * module. Each record can be throttled per point and bizType by a timestamp kept in preferences.
 * report and reportWithInterval use the monitor_default point and call reportThrottled, which does
 * the throttle check, the one-time registration of each point, the commit and the timestamp
 * update, in that order. The registered-points set and the Statistics artifact are static and
 * shared by all callers.
 */
package com.alibaba.android.dingtalkbase.statistic;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SimpleMonitorUtils {

    /**
     * Used as the monitor point, not as the module, by the two convenience methods.
     */
    private static final String DEFAULT_MODULE = "monitor_default";

    private static final String module = "simple_monitor";
    private static final String bizTypeKey = "biz_type";
    private static final String dataKey = "simple_data";

    private static boolean registered = false;
    /**
     * Synchronized set, so points registered from different threads are tracked together.
     */
    private static final Set<String> registeredPoints = Collections.synchronizedSet(new HashSet<String>());
    private static Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

    /**
     * 使用默认的monitor point上报
     * @param bizType 业务类型
     * @param data 简易数据
     */
    public static void report(String bizType, String data) {
        // An interval of -1 turns the throttle off, so every call commits.
        reportThrottled(DEFAULT_MODULE, bizType, data, -1L);
    }

    /**
     * 使用默认的monitor point限制频率上报
     * @param bizType 业务类型
     * @param data 简易数据
     * @param intervalMs 频率
     */
    public static void reportWithInterval(String bizType, String data, long intervalMs) {
        reportThrottled(DEFAULT_MODULE, bizType, data, intervalMs);
    }


    /**
     * 限制频率上报
     * @param point 会作为monitor point使用
     * @param bizType 业务类型
     * @param data 简易数据
     * @param intervalMs 频率，不大于0时不限制
     */
    public static void reportThrottled(String point, String bizType, String data, long intervalMs) {
        // Zero or a negative interval means no throttle, so no preference is read or written.
        boolean throttle = intervalMs > 0;
        String key = "";
        long current = 0;
        if (throttle) {
            // The preference key joins point and bizType, so each pair is throttled on its own
            // clock; for example, "monitor_default_login".
            key = point + "_" + bizType;
            long prev = PreferenceUtilsV2.getLongDefault(key);
            current = AndTools.currentTimeMillis();
            // With intervalMs 60000, a stored time of 1000 and a current time of 30000, the gap of
            // 29000 is below the interval, so the call returns without committing.
            if (current - prev < intervalMs) {
                return;
            }
        }
        // Registration runs once per point, on the first call for that point that gets past the throttle.
        if (!registeredPoints.contains(point)) {
            register(point);
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(bizTypeKey, bizType);
        // A null data leaves simple_data unset; bizType is stored as given.
        if (data != null) {
            dimensionValueSet.setValue(dataKey, data);
        }
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        statistics.commit(module, point, dimensionValueSet, measureValueSet);
        if (throttle) {
            // The time is stored only after the commit, so a throttled call never moves the window
            // forward.
            PreferenceUtilsV2.setLongDefault(key, current);
        }
    }


    /**
     * synchronized, so two threads registering the same point at once do it one after the other.
     */
    private synchronized static void register(String point) {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(bizTypeKey);
        dimensionSet.addDimension(dataKey);

        MeasureSet measureSet = MeasureSet.create();

        // A point joins registeredPoints only after this call returns, so if register throws, the
        // point is tried again on the next report.
        statistics.register(module, point, dimensionSet, measureSet, true);
        registeredPoints.add(point);
        registered = true;
    }
}
