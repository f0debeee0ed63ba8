/*
 * Loads the sqlite3 and aim native libraries and then initializes Bifrost with the application; a
 * missing library makes System.loadLibrary throw UnsatisfiedLinkError, so Bifrost.init is not
 * reached.
 */
package com.alibaba.taurus.im.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.dingtalk.bifrost.Bifrost;

import java.util.Map;

public class ImPhase0_1Activator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        System.loadLibrary("sqlite3");
        System.loadLibrary("aim");
        Bifrost.init(DinggovAppContext.getApplication());
    }

    @Override
    public void stop() {
    }

    @Override
    public void lazyInit() {
    }
}
