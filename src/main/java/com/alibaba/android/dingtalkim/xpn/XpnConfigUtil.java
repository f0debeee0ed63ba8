/*
 * Reads push-related switches and strings from the ConfigService found through BundlePlatform.
 * When no service is registered, it returns the caller's default and logs a warning.
 */
package com.alibaba.android.dingtalkim.xpn;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;

public class XpnConfigUtil {
    private static final String TAG = "XpnConfigUtil";

    public static boolean getBooleanConfig(String configName, boolean defaultValue) {
        // The service is looked up on every call, not cached, so a service registered later is
        // used by the next read.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            return configService.getBooleanConfig(configName, defaultValue);
        } else {
            IMLogger.logWarn(TAG, "getXpnBooleanConfig configService is null");
            return defaultValue;
        }
    }

    public static String getStringConfig(String configName, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            return configService.getStringConfigOrDefault(configName, defaultValue);
        } else {
            IMLogger.logWarn(TAG, "getXpnStrConfig configService is null");
            return defaultValue;
        }
    }
}
