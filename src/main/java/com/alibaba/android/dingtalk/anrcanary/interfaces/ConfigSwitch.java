package com.alibaba.android.dingtalk.anrcanary.interfaces;

/**
 * Answers the canary's feature switches by key; the host app hands in its own remote config.
 */
public interface ConfigSwitch {
    boolean isSwitchOn(String key, boolean defaultValue);
}
