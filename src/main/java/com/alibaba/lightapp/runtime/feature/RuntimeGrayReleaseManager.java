package com.alibaba.lightapp.runtime.feature;

/**
 * The light-app runtime's gray switches, read from the "hybrid" config through SwitchManager: a
 * gray key is off unless configured on, a feature key is on unless configured off.
 */
public final class RuntimeGrayReleaseManager {

    private static final RuntimeGrayReleaseManager INSTANCE = new RuntimeGrayReleaseManager();

    private RuntimeGrayReleaseManager() {
    }

    public static RuntimeGrayReleaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isGrayOpen(String key) {
        return SwitchManager.isGrayOpen(key);
    }

    public boolean isFeatureOpen(String key) {
        return SwitchManager.isFeatureOpen(key);
    }

    public boolean isGrayReleaseEnableByLemon(String key) {
        return SwitchManager.isGrayOpen(key);
    }

    public boolean isEAppGrayReleaseEnableByLemon(String key, boolean defaultValue) {
        return SwitchManager.isGrayOpen(key, defaultValue);
    }
}
