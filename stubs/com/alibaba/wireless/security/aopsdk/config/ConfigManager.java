// Stand-in for the maker's AOP SDK ConfigManager: whether interception is on ("aop_enable" in the pushed config, or forced)
package com.alibaba.wireless.security.aopsdk.config;

import java.util.Map;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile boolean forced;
    private volatile boolean enabled = true;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void forceEnable() {
        forced = true;
    }

    public void onConfigChanged(Map<String, Object> config) {
        if (config != null && config.get("aop_enable") != null) {
            enabled = Boolean.parseBoolean(String.valueOf(config.get("aop_enable")));
        }
    }

    public boolean isEnabled() {
        return forced || enabled;
    }
}
