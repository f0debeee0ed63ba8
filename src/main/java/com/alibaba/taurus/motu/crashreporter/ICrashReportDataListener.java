/*
 * Callback that receives crash data as a map of property names to values.
 */
package com.alibaba.taurus.motu.crashreporter;

import java.util.Map;

public interface ICrashReportDataListener {

    public void onCrashData(Map<String, Object> propertys);
}
