/*
 * Reports card preload timing and card counts to the app monitor under module "im" and page
 * "preload_card". The constructor registers two measures (cost time and count) and two dimensions
 * (platform and status) once, when getInstance first loads the Holder. Callers call markStart with
 * a source key, then reportPreload with the same key. The start times live in a concurrent map
 * keyed by source, so a repeated markStart before reporting replaces the earlier start.
 */
package com.alibaba.android.dingtalkim.chat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardPreLoadMonitor {
    public static final String databaseSource = "database";
    public static final String failStatus = "fail";
    public static final String memorySource = "memory";
    public static final String messageSource = "message";
    public static final String oneboxSource = "onebox";
    private static final String costTimeMeasure = "preload_cost_time";
    private static final String countMeasure = "preload_count";
    private static final String monitorModule = "im";
    private static final String monitorPage = "preload_card";
    private static final String platformDimension = "preload_platform";
    private static final String statusDimension = "preload_status";
    /**
     * Source key mapped to its start time. Entries are removed when reported, so each key holds at
     * most one pending start.
     */
    private final Map<String, Long> startTimes = new ConcurrentHashMap();

    /**
     * The instance is created when this class is first loaded, which happens on the first
     * getInstance call; JVM class initialization makes that creation thread-safe.
     */
    static final class Holder {
        private static final CardPreLoadMonitor instance = new CardPreLoadMonitor();

        private Holder() {
        }
    }

    public static CardPreLoadMonitor getInstance() {
        return CardPreLoadMonitor.Holder.instance;
    }

    private CardPreLoadMonitor() {
        MeasureSet measureSet = MeasureSet.create();
        Double defaultValue = Double.valueOf(0.0d);
        Measure costTime = new Measure(costTimeMeasure, defaultValue);
        Measure count = new Measure(countMeasure, defaultValue);
        measureSet.addMeasure(costTime);
        measureSet.addMeasure(count);
        DimensionSet dimensionSet = DimensionSet.create();
        Dimension platform = new Dimension(platformDimension);
        Dimension stateDimension = new Dimension(statusDimension);
        dimensionSet.addDimension(platform);
        dimensionSet.addDimension(stateDimension);
        DoraemonTools.getMonitor().register(monitorModule, monitorPage, dimensionSet, measureSet);
    }

    public void markStart(String sourceKey) {
        this.startTimes.put(sourceKey, Long.valueOf(AndTools.currentTime()));
    }

    public void reportPreload(String sourceKey, String status, int cardCount) {
        // Removing the start means each markStart yields at most one report, and a report with no
        // prior markStart sends nothing.
        Long start = (Long) this.startTimes.remove(sourceKey);
        if (start != null) {
            long cost = AndTools.currentTime() - start.longValue();
            // Elapsed times of zero or less are dropped. For example, a start at 1000 and a report
            // at 1150 commit a cost of 150 with the given card count.
            if (cost > 0) {
                MeasureValueSet measureValues = MeasureValueSet.create();
                measureValues.setValue(costTimeMeasure, cost);
                measureValues.setValue(countMeasure, (double) cardCount);
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                // The source key fills the platform dimension and the caller's status fills the
                // status dimension; CardPreLoadUtil passes "message" as the source and memory,
                // database or fail as the status.
                dimensionValueSet.setValue(platformDimension, sourceKey);
                dimensionValueSet.setValue(statusDimension, status);
                DoraemonTools.getMonitor().commit(monitorModule, monitorPage, dimensionValueSet, measureValues);
            }
        }
    }
}
