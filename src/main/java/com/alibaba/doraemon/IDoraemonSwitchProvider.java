package com.alibaba.doraemon;

/**
 * Supplies the switches of the base library. Each answer defaults to the value the caller passes,
 * or to the library's own default; an app overrides the ones it configures.
 */
public abstract class IDoraemonSwitchProvider {
    public boolean fixImgHasCacheAnrEnable() {
        return false;
    }

    public boolean isSupportSuperLongImageOpt() {
        return false;
    }

    public boolean isMergeRequestOptEnable() {
        return false;
    }

    public boolean isHttpRequestAppendQueryParamEnable() {
        return false;
    }

    public boolean appendPortToHost() {
        return false;
    }

    public boolean isLifecycleOptEnable() {
        return false;
    }

    public boolean isTraceInfoForceUseWorkThread() {
        return false;
    }

    public boolean isDebugLogEnable() {
        return false;
    }

    public boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getABKeyString(String module, String key, String defaultValue) {
        return defaultValue;
    }

    public boolean getBooleanSwitchValue(String module, String key, boolean defaultValue, boolean useCache) {
        return defaultValue;
    }
}
