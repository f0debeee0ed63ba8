/*
 * Collects named numeric measures and string dimensions into maps and forwards them, with a module
 * and event name, to a StatisticsImpl installed through setStatisticsImpl. With no implementation
 * set, report drops the event. Any Throwable from the implementation is caught and passed to
 * SecAopLog.error instead of reaching the caller.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SecAopStatistics {
    public static class MeasureValueSet {
        Map<String, Double> measures = new HashMap<>();

        public static MeasureValueSet create() {
            return new MeasureValueSet();
        }

        public void put(String name, double value) {
            // Null or empty names are silently skipped, and a repeated name overwrites the earlier
            // value.
            if (measures != null && !TextUtils.isEmpty(name)) {
                measures.put(name, Double.valueOf(value));
            }
        }

        public Map<String, Double> getMeasures() {
            // Returns the backing map itself, so puts made later still show up in it.
            return measures;
        }
    }

    public static class DimensionValueSet {
        Map<String, String> dimensions = new HashMap<>();

        public static DimensionValueSet create() {
            return new DimensionValueSet();
        }

        public void put(String name, String value) {
            if (dimensions != null && !TextUtils.isEmpty(name)) {
                dimensions.put(name, value);
            }
        }

        public Map<String, String> getDimensions() {
            return dimensions;
        }
    }

    public interface StatisticsImpl {
        void report(String module, String event, Map<String, String> dimensions, Map<String, Double> measures);
    }


    private static StatisticsImpl statisticsImpl;

    private SecAopStatistics() {}


    public static void setStatisticsImpl(StatisticsImpl impl) {
        statisticsImpl = impl;
    }


    public static StatisticsImpl getStatisticsImpl() {
        return statisticsImpl;
    }


    public static void report(String module, String event, DimensionValueSet dimensions, MeasureValueSet measures) {
        if (statisticsImpl != null) {
            try {
                // A null set is passed on as a null map, so the implementation must accept null
                // for either argument.
                Map<String, String> dimensionMap = dimensions != null ? dimensions.getDimensions() : null;
                Map<String, Double> measureMap = measures != null ? measures.getMeasures() : null;
                statisticsImpl.report(module, event, dimensionMap, measureMap);
            } catch (Throwable e) {
                SecAopLog.error("SecAop", e.getLocalizedMessage(), e, null);
            }
        }
    }


}
