/*
 * Reports the outcome of a cleanup for a named library to the DsoCleanUp monitor point of the
 * DynamicSo module. On first use, reportCleanUpResult registers the point with its two dimensions,
 * so_name and result, and no measures. It then commits one record per call. The Statistics
 * artifact is fetched once when the class loads, and both methods share it.
 */
package com.alibaba.android.dingtalkbase.statistic;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * DsoCleanUp: Dso 清理埋点
 */
public class DynamicDsoCleanUpStatistics {

    private static final String module = "DynamicSo";
    private static final String monitorPoint = "DsoCleanUp";

    private static final String soNameKey = "so_name";
    private static final String resultKey = "result";

    /**
     * Stays false until register completes, so registration is tried before the first commit.
     */
    private static boolean registered = false;
    private static Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

    public static void reportCleanUpResult(String soName, String result) {
        if (!registered) {
            register();
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // A null or empty name is recorded as "unknown" so the so_name dimension always has a
        // value; result is stored exactly as given, null included.
        dimensionValueSet.setValue(soNameKey,
                TextUtils.isEmpty(soName) ? "unknown" : soName
        );
        dimensionValueSet.setValue(resultKey, result);
        // The point was registered with an empty measure set, so the record carries dimensions
        // only and an empty value set is committed.
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        statistics.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
    }

    private synchronized static void register() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(soNameKey);
        dimensionSet.addDimension(resultKey);

        MeasureSet measureSet = MeasureSet.create();

        statistics.register(module, monitorPoint, dimensionSet, measureSet, true);
        // Set only after statistics.register returns, so if register throws, the flag stays false
        // and the next report tries again.
        registered = true;
    }
}
