package com.alibaba.taurus.android.trace;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.android.trace.inter.TraceService;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts tracing: builds the TraceServiceImpl with the start parameters (such as "channel_list")
 * as its global arguments and registers it as the TraceService.
 */
public class TraceActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        Map<String, String> extendParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                extendParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        BundlePlatform.registerService(TraceService.class, new TraceServiceImpl(extendParams));
    }
}
