/*
 * Bundle entry point: when the host creates the bundle application, it keeps the BundleContext in
 * a static field for other classes. It initializes SDKManager with the host Application and logs
 * through LogService when that service is available.
 */
package com.quarinia.bundle;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.dingtalk.extension.annotation.Bundle;
import com.priberio.decode.authorization.SDKManager;

@Bundle
public class MainBundle extends BundleApplication {

    public static final String BUNDLE_ID = "1zgcvtaa";
    /**
     * Set only in onApplicationCreate, so getBundleContext returns null before then.
     */
    private static BundleContext bundleContext;

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }
    @Override
    public void onApplicationCreate (BundleContext bundleContext) {
        // The parent's setup runs before anything here.
        super.onApplicationCreate(bundleContext);
        MainBundle.bundleContext = bundleContext;

        SDKManager.getInstance().initialize(bundleContext.getApplication());


        LogService  log = bundleContext.getService(LogService.class);
        // getService may return no LogService, and logging is then skipped.
        if (log != null) {
            log.info("tag", "hello, world!");
        }
    }
}
