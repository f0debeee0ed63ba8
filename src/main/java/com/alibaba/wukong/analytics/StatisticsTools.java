/*
 * Static helpers that send counters, single values, durations, success/fail rates and fault events
 * to the Statistics artifact looked up from Doraemon under the key "STATISTICS", tagging each call
 * except reportFault with the module name "WK". Each method fetches the artifact again and does
 * nothing when it is absent, so callers never check availability themselves. TimingStatistics
 * pairs start and stop around SystemClock.elapsedRealtime and commits the elapsed milliseconds
 * under the measure key totalTime through commitStatEvent.
 */
package com.alibaba.wukong.analytics;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisticsTools {
    /**
     * Passed as the module argument of the Statistics calls, so events from these helpers are
     * grouped under this one module.
     */
    public static final String MODULE_NAME = "WK";
    /**
     * Measure key under which TimingStatistics reports its elapsed milliseconds.
     */
    public static final String TOTAL_TIME_KEY = "totalTime";

    public static void registerMeasure(String eventName, String measureName) {
        // Looked up on every call rather than cached; a null result turns the call into a no-op.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.registerMeasure(MODULE_NAME, eventName, measureName);
        }
    }

    public static void registerStatEvent(String eventName, Set<String> dimensionName,
            Set<String> measureName) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.registerStatEvent(MODULE_NAME, eventName, dimensionName, measureName);
        }

    }

    /**
     * Both maps are passed through unchanged; TimingStatistics sends a one-entry measure map here
     * and may send null dimensions.
     */
    public static void commitStatEvent(String eventName,
            Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitStatEvent(MODULE_NAME, eventName, dimensionValues, measureValues);
        }
    }

    public static void commitCountEvent(String eventName, double inc) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitCountEvent(MODULE_NAME, eventName, inc);
        }
    }

    /**
     * Like commitCountEvent, but uses the Statistics overload that also carries a dimension
     * string.
     */
    public static void commitDimensionCount(String eventName, String dimension,
            double inc) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitCountEvent(MODULE_NAME, eventName, dimension, inc);
        }
    }

    public static void commitValue(String eventName, double value) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commit(MODULE_NAME, eventName, value);
        }
    }

    /**
     * Pairs with endDuration through the same counterName and durationName; this class keeps no
     * timing state, the artifact does.
     */
    public static void startDuration(String counterName, String durationName) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.startDurationStatistics(MODULE_NAME, counterName, durationName);
        }
    }

    public static void endDuration(String counterName, String durationName) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.endDurationStatistics(MODULE_NAME, counterName, durationName);
        }
    }

    public static void commitRateSuccess(String rateName) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitRateSuccess(MODULE_NAME, rateName);
        }
    }

    public static void commitRateFail(String rateName, String errorCode,
            String errorMsg) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitRateFail(MODULE_NAME, rateName, errorCode, errorMsg);
        }
    }

    public static void commitRateSuccessDetail(String rateName, String detail) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitRateSuccess(MODULE_NAME, rateName, detail);
        }
    }

    public static void commitRateFailDetail(String rateName, String errorCode,
            String errorMsg, String detail) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitRateFail(MODULE_NAME, rateName, errorCode, errorMsg, detail);
        }
    }

    /**
     * Only the numeric fault id is sent; unlike the other helpers, no module name is attached.
     */
    public static void reportFault(int faultId) {
        /**
         * SDK稳定性上报机制。
         */
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitFaultEvent(faultId);
        }
    }

    /**
     * Returns a new, not yet started timer whether or not the artifact is present; availability is
     * checked only when stop commits.
     */
    public static TimingStatistics createTimingStatistics(String eventName) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            return new TimingStatistics(eventName);
        }

        return new TimingStatistics(eventName);
    }

    public static class TimingStatistics {
        /**
         * Stays zero until start is called, so stopping without start reports elapsedRealtime
         * itself as the duration.
         */
        public long startTime;
        public String name;

        public TimingStatistics(String eventName) {
            this.name = eventName;
        }

        /**
         * call start timing statistics
         */
        public void start() {
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
            // distort the measured time.
            startTime = SystemClock.elapsedRealtime();
        }

        /**
         * call stop timing and report result.
         * 
         * @param dimensionValues dimension values reported with the elapsed time
         */
        public void stop(Map<String, String> dimensionValues) {
            Map<String, Double> measureValues = new HashMap<>();
            // Example: start at 10,000 ms and stop at 10,250 ms puts 250.0 under totalTime.
            double timeCost = (double) (SystemClock.elapsedRealtime() - startTime);
            measureValues.put(TOTAL_TIME_KEY, timeCost);
            // startTime is not reset, so calling stop again reports the time since the same start.
            StatisticsTools.commitStatEvent(this.name, dimensionValues, measureValues);
        }

        /**
         * call stop timing and report result.
         */
        public void stopAndReport() {
            Map<String, Double> measureValues = new HashMap<>();
            double timeCost = (double) (SystemClock.elapsedRealtime() - startTime);
            measureValues.put(TOTAL_TIME_KEY, timeCost);
            // Same as stop but commits with null dimension values.
            StatisticsTools.commitStatEvent(this.name, null, measureValues);
        }
    }
}
