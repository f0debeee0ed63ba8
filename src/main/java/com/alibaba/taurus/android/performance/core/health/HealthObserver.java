/*
 * Receives power anomaly reports from HealthMonitorObserver, where HealthInitializer registers it.
 * Each report is recorded twice: as a trace event named after the model's module and monitor
 * point, and as an info log line. A null model is ignored.
 */
package com.alibaba.taurus.android.performance.core.health;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.observer.HealthMonitorObserver;
import com.alibaba.doraemon.observer.PowerAbnormalModel;
import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.HashMap;
import java.util.Map;

public class HealthObserver implements HealthMonitorObserver.Observer {
    private static final String TAG = "HealthObserver";

    @Override
    public void onPowerAbnormal(PowerAbnormalModel model) {
        if (model == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        if (model.uris != null && model.uris.size() > 0) {
            // Each uri gets a leading colon, so ["a", "b"] becomes ":a:b"; a null or empty list
            // leaves an empty string.
            for (String s : model.uris) {
                builder.append(":").append(s);
            }
        }

        Map m = new HashMap();
        m.put("monitorType", "performance");
        m.put("arg", model.arg);
        m.put("value", "" + model.value);
        m.put("uri", builder.toString());
        // The event group is "POWER_" plus the module, so module "X" is traced under "POWER_X".
        TraceUtils.logInfoWithArgs("POWER_" + model.module, model.monitorPoint, m);

        String value = "[POWER_" + model.module + "]-[" + model.monitorPoint + "]-[" + model.arg + "]-[" + model.value + "]";
        GDLogUtil.info("PERFORMANCE", TAG, value + "-" + builder.toString());
    }
}
