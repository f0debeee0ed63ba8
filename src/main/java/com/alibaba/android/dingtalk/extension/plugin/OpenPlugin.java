/*
 * Root of the plugin classes: it holds the BundleContext set by setBundle. Both getAppId and
 * getBundleId return that bundle's id, or null until a bundle is set.
 */
package com.alibaba.android.dingtalk.extension.plugin;

import com.alibaba.android.dingtalk.bundle.BundleContext;

@Deprecated
public abstract class OpenPlugin {
    private BundleContext mBundle;

    public void setBundle(BundleContext bundle) {
        this.mBundle = bundle;
    }

    public BundleContext getBundle() {
        return this.mBundle;
    }

    @Deprecated
    public String getAppId() {
        if (this.mBundle != null) {
            return this.mBundle.getBundleId();
        }
        return null;
    }

    public String getBundleId() {
        return getAppId();
    }
}
