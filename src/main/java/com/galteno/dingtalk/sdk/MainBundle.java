/*
 * Keeps the BundleContext from onApplicationCreate in a static field for getBundleContext, which
 * returns null until then, and reports BUNDLE_ID as its id.
 */
package com.galteno.dingtalk.sdk;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dingtalk.extension.annotation.Bundle;

@Bundle
public class MainBundle extends BundleApplication {

    private static BundleContext bundleContext;
    /**
     * Also the plugin group of MainBundle__GENERATE and the initializer's bundleId.
     */
    public static final String BUNDLE_ID = "dohaggmo";

    public static BundleContext getBundleContext() {
        return bundleContext;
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
