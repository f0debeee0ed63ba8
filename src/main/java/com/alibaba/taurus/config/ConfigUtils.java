package com.alibaba.taurus.config;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;

/**
 * Static reads of switches from the registered ConfigService, by namespace ("app_config",
 * "tenant_config", ...) and key. Defaults are given as "true"/"false" text; a missing key or a
 * missing ConfigService gives the default. The two-argument forms default to false.
 */
public class ConfigUtils {

    public static boolean getBooleanConfig(String namespace, String key) {
        return getBooleanConfig(namespace, key, "false");
    }

    public static boolean getBooleanConfig(String namespace, String key, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String value = configService == null ? defaultValue
                : configService.getStringConfigWithFallback(namespace, key, defaultValue);
        return "true".equalsIgnoreCase(value);
    }

    public static boolean getBoolean(String namespace, String key) {
        return getBooleanConfig(namespace, key, "false");
    }

    public static boolean getBoolean(String namespace, String key, String defaultValue) {
        return getBooleanConfig(namespace, key, defaultValue);
    }
}
