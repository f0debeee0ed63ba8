/*
 * Static entry point for configuration. A host installs one ConfigImpl with setConfig, and the
 * getBoolean and getString lookups delegate to it, passing defaultGroup when no group is given.
 * Until a ConfigImpl is installed, or whenever it throws, each lookup returns the caller's def. A
 * failure is logged through SecAopLog instead of reaching the caller.
 */
package com.alibaba.android.dingtalk.secaop.common;

import java.util.List;

public class SecAopConfig {
    public static final String defaultGroup = "general";


    private static ConfigImpl config;


    private SecAopConfig() {
    }

    /**
     *
     * @param config    config impl
     */
    public static void setConfig(ConfigImpl config) {
        SecAopConfig.config = config;
    }

    public static ConfigImpl getConfig() {

        return config;
    }

    public static List<SecAopBooleanConfig.SwitchReq> getBooleanSwitches() {
        return SecAopBooleanConfig.getSwitches();
    }

    public static List<SecAopStringConfig.SwitchReq> getStringSwitches() {
        return SecAopStringConfig.getSwitchReqList();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBooleanInGroup(defaultGroup, key, def);
    }

    public static boolean getBooleanInGroup(String namespace, String key, boolean def) {
        // Reads the static field once into a local, so the null check and the call see the same
        // object even if setConfig runs in between.
        ConfigImpl config = SecAopConfig.config;
        if (config == null) {
            return def;
        }
        try {
            return config.getBooleanInGroup(namespace, key, def);
        } catch (Throwable e) {
            // Throwable is caught, so Errors are also turned into def. The localized message fills
            // formatStr, and with a null format the logged text is "null" followed by two spaces
            // and the stack trace.
            SecAopLog.errorWithThrowable("SecAop", e.getLocalizedMessage(), e, null);
            return def;
        }
    }

    public static String getString(String key, String cacheKey, String def) {
        return getStringInGroup(defaultGroup, key, cacheKey, def);
    }

    public static String getStringInGroup(String namespace, String key, String cacheKey, String def) {
        ConfigImpl config = SecAopConfig.config;
        if (config == null) {
            return def;
        }
        try {
            return config.getStringInGroup(namespace, key, cacheKey, def);
        } catch (Throwable e) {
            SecAopLog.errorWithThrowable("SecAop", e.getLocalizedMessage(), e, null);
            return def;
        }
    }

    /**
     * Subclasses supply the actual lookup. cacheKey is passed through unchanged, and what it does
     * is left to the implementation.
     */
    public static abstract class ConfigImpl {
        public abstract boolean getBooleanInGroup(String group, String key, boolean def);

        public abstract String getStringInGroup(String group, String key, String cacheKey, String def);
    }
}
