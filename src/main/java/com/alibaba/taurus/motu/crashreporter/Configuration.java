package com.alibaba.taurus.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches of the crash reporter, keyed like "Configuration.enableFinalizeFake". A key that was
 * never set gives the caller's default.
 */
public class Configuration {
    private final Map<String, Boolean> values = new HashMap<>();

    public void add(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
