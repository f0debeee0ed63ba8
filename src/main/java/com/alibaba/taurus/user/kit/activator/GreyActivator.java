/*
 * Bundle activator that asks GrayEnvManager to check for an environment change on start and to
 * remove its config listener on stop.
 */
package com.alibaba.taurus.user.kit.activator;

import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.user.kit.utils.GrayEnvManager;

import java.util.Map;

public class GreyActivator extends BundleActivator {


    @Override
    public void start(Map<String, Object> map) {
        GrayEnvManager.INSTANCE.checkEnvChanged();
    }

    @Override
    public void stop() {
        GrayEnvManager.INSTANCE.removeConfigListener();
    }

    @Override
    public void lazyInit() {
    }
}
