/*
 * Gives the whole process one access point for feature switches. Lookups and event reports go
 * through a single pluggable AvFeatureSwitchProvider. When no provider is installed, every lookup
 * returns the caller's default and reports are dropped. Calls to the provider are serialized on a
 * private lock.
 */
package com.alibaba.wukong.openav.external.switcher;

import java.util.Map;

public class AvFeatureManager {
    private static final AvFeatureManager INSTANCE = new AvFeatureManager();
    private static final String DEFAULT_SCOPE = "voip";
    private static final String ACTIVE_RECORDING_KEY = "log_active_recording_enabled";
    private volatile AvFeatureSwitchProvider switchProvider;
    /**
     * Stored only so callers can read it back; the lookup and report methods below use the scope
     * they are given, not this field.
     */
    private String scope = DEFAULT_SCOPE;
    private final Object lock = new Object();

    private AvFeatureManager() {
    }

    public static AvFeatureManager getInstance() {
        return INSTANCE;
    }

    public void setSwitchProvider(AvFeatureSwitchProvider switchProvider) {
        this.switchProvider = switchProvider;
    }

    public void setScope(String scope) {
        // A null scope is ignored, so getScope keeps returning the last non-null value.
        if (scope == null) {
            return;
        }
        this.scope = scope;
    }

    public String getScope() {
        return this.scope;
    }

    public boolean getBooleanSwitch(String scope, String key, boolean defaultValue) {
        synchronized (this.lock) {
            if (this.switchProvider != null) {
                return this.switchProvider.getBooleanSwitch(scope, key, defaultValue);
            } else {
                return defaultValue;
            }
        }
    }

    public String getStringSwitch(String scope, String key, String defaultValue) {
        synchronized (this.lock) {
            if (this.switchProvider != null) {
                return this.switchProvider.getStringSwitch(scope, key, defaultValue);
            } else {
                return defaultValue;
            }
        }
    }

    public void reportSwitchEvent(String scope, int code, String msg, Map<String, String> tags) {
        synchronized (this.lock) {
            if (this.switchProvider != null) {
                this.switchProvider.reportSwitchEvent(scope, code, msg, tags);
            }
        }
    }

    /**
     * Reads the active-recording key in the fixed "voip" scope with a default of true, so
     * recording counts as enabled until a provider answers otherwise.
     */
    public boolean isActiveRecordingEnabled() {
        return this.getBooleanSwitch(DEFAULT_SCOPE, ACTIVE_RECORDING_KEY, true);
    }
}
