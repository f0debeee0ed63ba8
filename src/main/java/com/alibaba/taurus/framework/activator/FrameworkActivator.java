package com.alibaba.taurus.framework.activator;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.framework.plugin.PluginServiceImpl;

import java.util.Map;

/**
 * Started by FrameworkLaunchTask: registers the framework's PluginService, through which the
 * modules hand each other their plugins, menus and processors.
 */
public class FrameworkActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> data) {
        if (BundlePlatform.getService(PluginService.class) == null) {
            BundlePlatform.registerService(PluginService.class, new PluginServiceImpl());
        }
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void stop() {

    }
}
