package com.alibaba.taurus.web.kit.activator;

import com.alibaba.dinggov.bundle.framework.BundleActivator;

import java.util.Map;

/**
 * Entry of the web kit bundle (the work tab), started by WebLaunchTask after WebActivator. The
 * work tab registers itself as a navigation plug-in (WorkNavPlugin) and its JS APIs come with
 * DefaultJsApiServiceBasket, so starting the bundle has nothing more to set up.
 */
public class WebKitActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
    }
}
