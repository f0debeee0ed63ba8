/*
 * Forwards sync monitoring calls to the AppMonitor library as counters, success and failure
 * alarms, schema registrations and stat commits, and keeps no state of its own. Argument maps
 * become one JSON string through buildArgs, which also adds the current foreground or background
 * state. Dimension and metric maps become AppMonitor value sets, with empty sets standing in for
 * null maps. Alarms for the "sync" receive stream, or for a TL2 stream under any module, are
 * committed a second time under the shared total-rate point, so that point counts both sources
 * together.
 */
package com.alibaba.wukong.syncv2.impl;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncMonitor;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.analytics.TraceUtils;
import com.selrovel.protocol.android.Foreground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncMonitorImpl implements SyncMonitor {

    public static final String TAG = "SyncMonitorImpl";
    public static final String SYNC_TOPIC = "sync";
    public static final String SYNC_RECV_STREAM = "syncRecvStream";
    public static final String SYNC_TL2_STREAM = "syncTL2Stream";
    public static final String SYNC_V2_TOTAL_RATE = "sync_v2_total_rate";

    /**
     * Returns "" when args is null or when building the JSON throws, such as from the background
     * lookup. Otherwise it returns every key of args plus an isBackground boolean. JSONObject.put
     * replaces an existing value, so a caller's own "isBackground" entry is overwritten.
     */
    private String buildArgs(Map<String, String> args) {
        if (args != null) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                jsonObject.put("isBackground", Foreground.get().isBackground());
                return jsonObject.toString();
            } catch (Exception e) {
                TraceUtils.logSyncV2(TAG, "get args error: ", e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * A null map yields an empty DimensionValueSet, so Stat.commit never receives null dimensions.
     */
    private DimensionValueSet toDimensionValueSet(Map<String, String> dimensionValues) {
        if (dimensionValues != null) {
            return DimensionValueSet.fromStringMap(dimensionValues);
        }
        return DimensionValueSet.create();
    }


    /**
     * Same null handling as for dimensions: a null map gives an empty MeasureValueSet.
     */
    private MeasureValueSet toMeasureValueSet(Map<String, Double> measureValues) {
        if (measureValues != null) {
            return MeasureValueSet.create(measureValues);
        }
        return MeasureValueSet.create();
    }

    @Override
    public void recordDoubleMetric(String module, String monitorPoint, double doubleValue,
                                   HashMap<String, String> args) {
        // The JSON from buildArgs becomes the counter's argument string, and doubleValue is the
        // amount counted.
        AppMonitor.Counter.commit(module, monitorPoint, buildArgs(args), doubleValue);
    }

    @Override
    public void recordErrorEvent(String module, String monitorPoint, int errorCode,
                                 String errorMsg, HashMap<String, String> args) {
        String argString = buildArgs(args);
        AppMonitor.Alarm.commitFail(module, monitorPoint, argString,
                String.valueOf(errorCode), errorMsg);
        // The receive-stream case requires module "sync", but the TL2 case checks only the point.
        // For example, module "sync" with point "syncRecvStream" produces two commitFail calls,
        // the second under sync_v2_total_rate, and a TL2 failure under module "x" is mirrored to
        // "x"'s total-rate point.
        if ((TextUtils.equals(module, SYNC_TOPIC) && TextUtils.equals(monitorPoint, SYNC_RECV_STREAM))
                || TextUtils.equals(monitorPoint, SYNC_TL2_STREAM)) {
            AppMonitor.Alarm.commitFail(module, SYNC_V2_TOTAL_RATE, argString,
                    String.valueOf(errorCode), errorMsg);
        }
    }

    @Override
    public void recordListEvent(String module, String monitorPoint, ArrayList<String> measures,
                                ArrayList<String> dimensions) {
        // Registers the measure and dimension names for a module and point with AppMonitor rather
        // than committing any values.
        AppMonitor.register(module, monitorPoint, MeasureSet.create(measures), DimensionSet.create(dimensions));
    }

    @Override
    public void recordEvent(String module, String monitorPoint, HashMap<String, String> args) {
        String argString = buildArgs(args);
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, argString);
        // Uses the same mirroring condition as recordErrorEvent, so successes and failures of the
        // total-rate point come from the same sources.
        if ((TextUtils.equals(module, SYNC_TOPIC) && TextUtils.equals(monitorPoint, SYNC_RECV_STREAM))
                || TextUtils.equals(monitorPoint, SYNC_TL2_STREAM)) {
            AppMonitor.Alarm.commitSuccess(module, SYNC_V2_TOTAL_RATE, argString);
        }
    }

    @Override
    public void recordEventWithMetrics(String module, String monitorPoint, HashMap<String, String> dimensions, HashMap<String, Double> metrics) {
        // Null maps are replaced by empty value sets before the stat commit.
        AppMonitor.Stat.commit(module, monitorPoint, toDimensionValueSet(dimensions), toMeasureValueSet(metrics));
    }
}
