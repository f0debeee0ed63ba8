package com.alibaba.dinggov.bundle.framework;

import java.util.Map;

/**
 * Entry of a bundle: the platform creates it by its class name, calls start with the parameters
 * of the bundle's configuration, lazyInit when deferred work may run, and stop at the end.
 */
public abstract class BundleActivator {
    public abstract void start(Map<String, Object> params);

    public void stop() {
    }

    public void lazyInit() {
    }
}
