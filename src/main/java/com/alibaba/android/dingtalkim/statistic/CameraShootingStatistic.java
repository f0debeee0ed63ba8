package com.alibaba.android.dingtalkim.statistic;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Reports the shots that the chat's plus panel starts to the "Camera"/"Shooting" point, one record
 * a shot, with its kind in the type dimension.
 */
public class CameraShootingStatistic {

    private static final String STATISTIC_MODULE = "Camera";
    private static final String STATISTIC_POINT = "Shooting";
    private static final String TYPE_DIMENSION = "type";

    /** SHOOT: the short-video recorder; VIDEO: the system recorder; PIC: the system camera. */
    public enum StatisticType {
        SHOOT, VIDEO, PIC
    }

    static {
        // Registration runs once, when the class is first loaded; if the statistics artifact is
        // missing at that moment, it is not retried.
        registerStatistics();
    }

    private static void registerStatistics() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(TYPE_DIMENSION);
            statistics.register(STATISTIC_MODULE, STATISTIC_POINT, dimensionSet, MeasureSet.create());
        } catch (Throwable throwable) {
            // ignore
        }
    }

    public static void record(StatisticType type) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(TYPE_DIMENSION, type.name());
            statistics.commit(STATISTIC_MODULE, STATISTIC_POINT, dimensionValueSet, MeasureValueSet.create());
        } catch (Exception e) {
            //ignore
        }
    }
}
