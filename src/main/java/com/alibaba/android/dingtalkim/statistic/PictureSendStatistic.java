/*
 * Reports a picture-send count metric through the STATISTICS artifact obtained from Doraemon. The
 * static initializer registers module "Picture", point "PicSend" with two measures and no
 * dimensions, once, when the class is initialized. commitSendCount then submits values for those
 * same measures. If the artifact is absent at class initialization, registration is skipped and
 * not attempted again, while each commit looks the artifact up afresh.
 */
package com.alibaba.android.dingtalkim.statistic;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class PictureSendStatistic {

    private static final String STATISTIC_MODULE = "Picture";
    private static final String STATISTIC_POINT = "PicSend";
    private static final String TOTAL_MEASURE = "total";
    private static final String VIDEO_COUNT_MEASURE = "videoCount";

    static {
        registerStatistics();
    }

    private static void registerStatistics() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(TOTAL_MEASURE);
            measureSet.addMeasure(VIDEO_COUNT_MEASURE);
            DimensionSet dimensionSet = DimensionSet.create();
            // The dimension set is empty, so commits pass an empty DimensionValueSet to match it.
            statistics.register(STATISTIC_MODULE, STATISTIC_POINT, dimensionSet, measureSet);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    public static void commitSendCount(final int total, final int videoCount) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Measure names must match those registered above; e.g. commitSendCount(5, 2) records
            // total 5 and videoCount 2.
            measureValueSet.setValue(TOTAL_MEASURE, total);
            measureValueSet.setValue(VIDEO_COUNT_MEASURE, videoCount);
            statistics.commit(STATISTIC_MODULE, STATISTIC_POINT, dimensionValueSet, measureValueSet);
        } catch (Exception e) {
            //ignore
        }
    }
}
