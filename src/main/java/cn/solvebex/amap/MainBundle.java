/*
 * The bundle's application entry point. On creation it keeps the BundleContext in a static field
 * and calls Utils.getLocalSDKKey with it. getBundleContext returns null until onApplicationCreate
 * has run.
 */
package cn.solvebex.amap;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = "ptx1afj6", value = "cn.solvebex.amap.MainBundle")
public class MainBundle extends BundleApplication {

    public static final String BUNDLE_ID = "ptx1afj6";
    private static BundleContext bundleContext;

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    @Override
    public void onApplicationCreate(BundleContext context) {
        super.onApplicationCreate(context);
        bundleContext = context;
        Utils.getLocalSDKKey(context);
    }

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }
}
