package com.alibaba.android.tangle.sdk.platform;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.MonitorProvider;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.VipAlarmUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitor Provider.
 * Provider use DingTalk ut.
 */

//CLASSES:OFF
public class DefaultMonitorProvider implements MonitorProvider {

    /*
    * Module name used for registering and committing metrics.
    * */
    private static final String MODULE_NAME = "tangle";

    /**
     * Static, so a metric key is registered at most once per process across all instances. A
     * concurrent map is used because reports may come from several threads.
     */
    private static ConcurrentHashMap<String, Boolean> registeredMetrics = new ConcurrentHashMap<String, Boolean>();

    /**
     * Report a monitor event to the alarm utility.
     *
     * @param key   topic of event;
     * @param value info of event.
     */
    @Override
    public void logKeyValue(String key, String value) {
        // Forwards the key and value to the alarm utility as given.
        VipAlarmUtil.reportAlarm(key, value, "");
    }

    /**
     * Log a message with the given priority.
     *
     * @param priority LogPriority
     * @param message  log content.
     */
    @Override
    public void logWithPriority(LogPriority priority, String message) {
        TraceUtils.logMessage(priority, message);
    }

    /**
     * Report an event through StatisticUtil.
     *
     * @param message message to report.
     */
    @Override
    public void logMessage(String message) {
        StatisticUtil.reportCtrlClick(message);
    }

    /**
     * Report clicking event to ut.
     *
     * @param key         clicking;
     * @param attributeMap map info.
     */
    @Override
    public void reportEvent(String key, HashMap<String, String> attributeMap) {
        StatisticUtil.reportCtrlClickWithParams(key, attributeMap);
    }

    /**
     * Report measuring state of module; the metric key is registered on first use.
     *
     * @param metricKey    monitor key;
     * @param attributeMap attribute map
     * @param valueMap     value map.
     */
    @Override
    public void reportMetrics(String metricKey, HashMap<String, String> attributeMap, HashMap<String, Double> valueMap) {
        //check report param all right .
        if (TextUtils.isEmpty(metricKey)) {
            // A null or empty key drops the report without any logging.
            return;
        }

        //register metric key in current module.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Registration runs only when the map does not already hold true for this key.
        synchronized (registeredMetrics) {
        if (!ConvertVoUtil.convertBoolean(registeredMetrics.get(metricKey))) {
            // Dimensions and measures are fixed by the first report of a key. If the first report
            // has attributes {a} and values {t}, a later attribute b is never registered.
            DimensionSet demensions = DimensionSet.create();
            // attributeMap and valueMap must be non-null. Only metricKey is checked above.
            for (String demansionKey : attributeMap.keySet()) {
                demensions.addDimension(demansionKey);
            }

            MeasureSet valuesSet = MeasureSet.create();
            for (String valKey : valueMap.keySet()) {
                valuesSet.addMeasure(valKey);
            }

            statistics.register(MODULE_NAME, metricKey, demensions, valuesSet, true);
            // Marked after register, so a throw from register leaves the key unmarked. The next
            // report then tries to register again.
            registeredMetrics.put(metricKey, true);
        }
        }

        //commit data.
        DimensionValueSet dimmensionvalues = DimensionValueSet.create();
        for (String attrKey : attributeMap.keySet()) {
            String attrValue = attributeMap.get(attrKey);
            dimmensionvalues.setValue(attrKey, attrValue);
        }

        MeasureValueSet measureValues = MeasureValueSet.create();

        for (String key : valueMap.keySet()) {
            Double data = valueMap.get(key);
            measureValues.setValue(key, data);
        }

        // Every report is committed, including the first one, which also did the registration.
        statistics.commit(MODULE_NAME, metricKey, dimmensionvalues, measureValues);

    }
}
