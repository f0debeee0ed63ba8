/*
 * Callback that receives a changed location report config together with the report id it applies
 * to.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report;

public interface LocationReportConfigChangeListener {
    void onConfigChanged(LocationReportConfig config, String reportId);
}
