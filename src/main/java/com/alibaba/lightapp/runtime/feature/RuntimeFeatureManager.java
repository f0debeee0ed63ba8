package com.alibaba.lightapp.runtime.feature;

/**
 * Feature switches of the light-app runtime: on unless the "hybrid" config turns them off.
 */
public final class RuntimeFeatureManager {

    private static final RuntimeFeatureManager INSTANCE = new RuntimeFeatureManager();

    private RuntimeFeatureManager() {
    }

    public static RuntimeFeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureOpen(String key) {
        return SwitchManager.isFeatureOpen(key);
    }

    public boolean isFeatureOpen(String key, boolean defaultValue) {
        return SwitchManager.isGrayOpen(key, defaultValue);
    }
}
