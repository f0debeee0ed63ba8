/*
 * Plain settings holder for a bundle; enabled defaults to false and preloadBundles to null.
 */
package com.alibaba.dinggov.bundle.framework;

import android.app.Application;

public class BundleOption {

    public Application application;

    public boolean enabled = false;

    public String bundleName;

    public String[] preloadBundles = null;

}
