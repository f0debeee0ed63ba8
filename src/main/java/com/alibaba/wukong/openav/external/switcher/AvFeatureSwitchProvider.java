/*
 * Base provider that answers every switch lookup with the caller's default and ignores event
 * reports; a subclass overrides these methods to return real values.
 */
package com.alibaba.wukong.openav.external.switcher;

import java.util.Map;

public class AvFeatureSwitchProvider {
    public AvFeatureSwitchProvider() {
    }

    public boolean getBooleanSwitch(String scope, String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getStringSwitch(String scope, String key, String defaultValue) {
        return defaultValue;
    }

    public void reportSwitchEvent(String scope, int code, String msg, Map<String, String> tags) {
    }
}
