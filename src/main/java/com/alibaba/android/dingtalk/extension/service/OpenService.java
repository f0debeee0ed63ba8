package com.alibaba.android.dingtalk.extension.service;

/**
 * A service the app opens to bundles (toasts, dialogs, threads, logs, permissions, native APIs).
 * init is called once before first use. The service manager tags it with the bundle that asks for
 * it (null for the app itself) before each use.
 */
public abstract class OpenService implements IService {
    private String bundleId;

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getBundleId() {
        return bundleId;
    }

    /**
     * Whether the service works for the bundle that asked for it, as given through setBundleId;
     * false for a service that serves every bundle alike.
     */
    public boolean isBundleIdSensitive() {
        return false;
    }

    public abstract void init();
}
