/*
 * Starts a bundle from its BundleBean description. start records the name, loads the activator
 * class named in the bean through the application context's class loader, creates it and passes it
 * the bean's params. stop and lazyInit later forward to that activator only if one was set.
 */
package com.alibaba.dinggov.bundle.framework.bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;

public class BasicBundle implements IBundle {
    protected BundleActivator activator;
    private   String          bundleName;

    public BasicBundle() {
    }

    /**
     * Any exception from loading, instantiating or starting is printed and reported as false. If
     * the activator's own start throws, the field already holds it, so a later stop still reaches
     * it.
     */
    public synchronized boolean start(BundleBean bundleBean) {
        try {
            this.bundleName = bundleBean.name;
            this.activator = this.loadActivator(bundleBean.activator.className, BundlePlatform.getAppContext().getClassLoader());
            this.activator.start(bundleBean.activator.params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stop() {
        if (this.activator != null) {
            this.activator.stop();
        }

    }

    public void lazyInit() {
        if (this.activator != null) {
            this.activator.lazyInit();
        }

    }

    /**
     * newInstance needs an accessible no-argument constructor. A class that is not a
     * BundleActivator fails at the cast, and start catches that as well.
     */
    protected BundleActivator loadActivator(String className, ClassLoader cl) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class activatorClz = cl.loadClass(className);
        BundleActivator activator = (BundleActivator) activatorClz.newInstance();
        return activator;
    }
}
