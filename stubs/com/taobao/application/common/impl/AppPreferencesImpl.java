// Stand-in for the maker's APM AppPreferencesImpl: the APM flags of this run
package com.taobao.application.common.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppPreferencesImpl {
    private static final AppPreferencesImpl INSTANCE = new AppPreferencesImpl();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static AppPreferencesImpl instance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
