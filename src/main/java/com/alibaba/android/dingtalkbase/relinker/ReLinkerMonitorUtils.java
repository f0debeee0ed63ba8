/*
 * Reports each native-library load outcome to the Doraemon STATISTICS artifact under the
 * dingtalkbase module and the so_relinker point. The first commit registers the three dimensions:
 * ABI width, library name and load result. Every commit then sends values for those dimensions
 * with an empty measure set.
 */
package com.alibaba.android.dingtalkbase.relinker;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.AbiUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 打点辅助
 */
public class ReLinkerMonitorUtils {
    public static final String SUCCESS = "success";
    public static final String SUCCESS_DEGRADE = "success_degrade";
    public static final String SUCCESS_SPLIT = "success_split";
    public static final String NO_CONTEXT = "no_context";
    public static final String FAILED_DEGRADE = "failed_degrade";
    public static final String FAILED_SPLIT = "failed_split";

    private static final String moduleName = "dingtalkbase";
    private static final String monitorPoint = "so_relinker";

    private static final String abiTypeKey = "abi_type";
    private static final String soNameKey = "so_name";
    private static final String loadResultKey = "load_result";

    private static boolean registered = false;
    /**
     * Fetched once, when the class is initialized, and shared by every commit.
     */
    private static Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

    /**
     * Calls with an empty library name or result are dropped before registration or sending.
     */
    public static void commitResult(String libName, String loadResult) {
        if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(loadResult))
            return;

        if (!registered) {
            registerDimensions();
        }

        DimensionValueSet dimensions = DimensionValueSet.create();
        // The ABI dimension is 64 or 32, depending on AbiUtils.is64Bit.
        dimensions.setValue(abiTypeKey, AbiUtils.is64Bit() ? "64" : "32");
        dimensions.setValue(soNameKey, libName);
        dimensions.setValue(loadResultKey, loadResult);

        // No measures are recorded; the dimension values alone identify the outcome.
        MeasureValueSet measures = MeasureValueSet.create();
        // 维度信息和对应的value(属性、性能指标)信息一起传给底层
        statistics.commit(moduleName, monitorPoint, dimensions, measures);
    }

    /**
     * Registers the same three dimension keys that commitResult fills, and sets the flag only
     * after register returns.
     */
    private static synchronized void registerDimensions() {
        DimensionSet dimension = DimensionSet.create();
        dimension.addDimension(abiTypeKey);
        dimension.addDimension(soNameKey);
        dimension.addDimension(loadResultKey);

        MeasureSet measure = MeasureSet.create();
        statistics.register(moduleName, monitorPoint, dimension, measure, true);
        registered = true;
    }
}
