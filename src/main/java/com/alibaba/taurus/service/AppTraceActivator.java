package com.alibaba.taurus.service;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.trace.LogService;

import java.util.Map;

/**
 * Started by the application during attach: registers the app's LogService, which hands every
 * message on to the mPaaS log service once that one is there.
 */
public class AppTraceActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> data) {
        BundlePlatform.registerService(LogService.class, new MPLogServiceImpl());
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void stop() {

    }
}
