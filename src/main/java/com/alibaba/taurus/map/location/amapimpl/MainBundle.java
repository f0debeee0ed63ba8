/*
 * Plugin entry point registered under the location_amap group. When the host creates the bundle,
 * it stores the BundleContext in a static field so code such as AbsAMapPresenter can look up
 * services; getBundleContext returns null until onApplicationCreate has run.
 */
package com.alibaba.taurus.map.location.amapimpl;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = "location_amap", value = "com.alibaba.taurus.map.location.amapimpl.MainBundle")
public class MainBundle extends BundleApplication {
    public static final String BUNDLE_ID = "location_amap";

    private static BundleContext bundleContext;

    public static BundleContext getBundleContext() {
        return MainBundle.bundleContext;
    }

    @Override
    public void onApplicationCreate(BundleContext bundleContext) {
        super.onApplicationCreate(bundleContext);
        MainBundle.bundleContext = bundleContext;
    }

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }
}
