/*
 * Records the steps of a monitored process through the Doraemon Statistics API. Each public method
 * sends one record with a result value: -1 when a step starts, 1 on success and 0 on failure. The
 * step* variants also put a sub-step name in the stepKey dimension. All of them end in report,
 * which registers and commits on every call. There, monitorPoint fills the module slot and stepKey
 * fills the point slot. In debug running mode each call also writes a verbose log line.
 */
package com.alibaba.android.dingtalkbase.statistic;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public class EasyPerformance {

    /**
     * Used as the log tag only; records go to the caller's monitorPoint, not to this module name.
     */
    private static final String module = "EasyPerformance";

    private static final String resultKey = "result";
    private static final String errorCodeKey = "errorCode";
    private static final String errorMsgKey = "errorMsg";
    private static final String stepKeyName = "stepKey";
    private static final String extensionKey = "extension";
    private static final String uaKey = "ua";

    /**
     * The result measure takes only these three values, so a start row (-1) can be told apart from
     * its outcome row (1 or 0).
     */
    private static final double SUCCESS_VALUE = 1.0;
    private static final double FAIL_VALUE = 0.0;
    private static final double UNSET_VALUE = -1.0;

    public static void start(String monitorPoint, String stepKey) {
        // Passes an empty map, so report leaves the extension dimension unset.
        start(monitorPoint, stepKey, new HashMap<String, String>());
    }

    public static void start(String monitorPoint, String stepKey, Map<String, String> extension) {
        // Logging, including the JSON of the extension, happens only in debug running mode.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.v(module, monitorPoint + "_" + stepKey + ", Fuc Start, extension=" + (extension != null ? JSON.toJSONString(extension) : ""));
        }
        // A start record has no sub-step and no error fields, so those dimensions are set to null.
        report(monitorPoint, stepKey, null, UNSET_VALUE, null, null, extension);
    }

    /**
     * Puts the source into the extension only when it is non-empty; for a null or empty source the
     * map stays empty and no extension is sent.
     */
    public static void startWithSource(String monitorPoint, String stepKey, String source) {
        Map<String, String> extension = new HashMap<String, String>();
        if (!TextUtils.isEmpty(source)) {
            extension.put("source", source);
        }
        start(monitorPoint, stepKey, extension);
    }

    public static void success(String monitorPoint, String stepKey) {
        // The cast picks the Map overload with a null extension, so the extension dimension is
        // left unset.
        success(monitorPoint, stepKey, (Map<String, String>) null);
    }

    public static void success(String monitorPoint, String stepKey, Map<String, String> extension) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.v(module, monitorPoint + "_" + stepKey + ", Success, extension=" + (extension != null ? JSON.toJSONString(extension) : ""));
        }
        report(monitorPoint, stepKey, null, SUCCESS_VALUE, null, null, extension);
    }

    /**
     * errorCode and errorMsg go into their own dimensions, and the result is 0.
     */
    public static void fail(String monitorPoint, String stepKey, String errorCode, String errorMsg) {
        fail(monitorPoint, stepKey, errorCode, errorMsg, (Map<String, String>) null);
    }

    public static void fail(String monitorPoint, String stepKey, String errorCode, String errorMsg, Map<String, String> extension) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.v(module, monitorPoint + "_" + stepKey + ", Fail, extension=" + (extension != null ? JSON.toJSONString(extension) : ""));
        }
        report(monitorPoint, stepKey, null, FAIL_VALUE, errorCode, errorMsg, extension);
    }

    /**
     * Same as success, except step2Key fills the stepKey dimension so records for sub-steps of one
     * step can be told apart.
     */
    public static void stepSuccess(String monitorPoint, String stepKey, String step2Key) {
        stepSuccess(monitorPoint, stepKey, step2Key, (Map<String, String>) null);
    }

    public static void stepSuccess(String monitorPoint, String stepKey, String step2Key, Map<String, String> extension) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.v(module, monitorPoint + "_" + stepKey + "-" + step2Key + ", Step Success, extension=" + (extension != null ? JSON.toJSONString(extension) : ""));
        }
        report(monitorPoint, stepKey, step2Key, SUCCESS_VALUE, null, null, extension);
    }

    public static void stepFail(String monitorPoint, String stepKey, String step2Key, String errorCode, String errorMsg) {
        stepFail(monitorPoint, stepKey, step2Key, errorCode, errorMsg, null);
    }

    /**
     * The log line has no separator between "Step Fail" and "errorCode="; the committed record is
     * built only from the arguments passed to report.
     */
    public static void stepFail(String monitorPoint, String stepKey, String step2Key, String errorCode, String errorMsg, Map<String, String> extension) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.v(module, monitorPoint + "_" + stepKey + "-" + step2Key + ", Step Fail" +
                    "errorCode=" + errorCode + ", errorMsg=" + errorMsg +
                    ", extension=" + (extension != null ? JSON.toJSONString(extension) : ""));
        }
        report(monitorPoint, stepKey, step2Key, FAIL_VALUE, errorCode, errorMsg, extension);
    }

    /**
     * Registers and then commits on every call, always with the same five dimensions and one
     * result measure. For example, stepFail("a","b","c","E1","m") registers point b under module a
     * and commits stepKey c, errorCode E1, errorMsg m and result 0.0.
     */
    private static void report(String monitorPoint, String stepKey, String step2Key, double value, String errorCode, String errorMsg, Map<String, String> extension) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(resultKey);
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(stepKeyName);
        dimensionSet.addDimension(errorCodeKey);
        dimensionSet.addDimension(errorMsgKey);
        dimensionSet.addDimension(uaKey);
        dimensionSet.addDimension(extensionKey);
        // The four-argument register is used here, while the other classes pass a fifth true
        // argument.
        statistics.register(monitorPoint, stepKey,
                dimensionSet,
                measureSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // Null in success, fail and start records, so the dimension stays empty for them.
        dimensionValueSet.setValue(stepKeyName, step2Key);
        dimensionValueSet.setValue(errorCodeKey, errorCode);
        dimensionValueSet.setValue(errorMsgKey, errorMsg);
        // The user agent comes from the main module on every record; this line depends on
        // MainModuleInterface having an implementation.
        dimensionValueSet.setValue(uaKey, MainModuleInterface.getInterfaceImpl().getUserAgent());
        // An empty map and a null map are treated the same: the extension dimension is not set.
        if (extension != null && !extension.isEmpty()) {
            try {
                dimensionValueSet.setValue(extensionKey, JSON.toJSONString(extension));
            } catch (Throwable e) {
                // A serialization failure is only traced, and the record is still committed
                // without the extension.
                TraceUtils.logTraceError("dingtalkbase", module, StringUtils.concat(new String[]{"extension to json, e:", e.toString()}));
            }
        }
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Holds -1.0, 1.0 or 0.0, chosen by the public method that called report.
        measureValueSet.setValue(resultKey, value);
        statistics.commit(monitorPoint, stepKey, dimensionValueSet, measureValueSet);
    }
}
