/*
 * Lifecycle contract for a bundle: start from a BundleBean and report success, then stop and
 * lazyInit.
 */
package com.alibaba.dinggov.bundle.framework.bundle;

public abstract interface IBundle {
    public abstract boolean start(BundleBean paramBundleBean);

    public abstract void stop();

    public abstract void lazyInit();
}
