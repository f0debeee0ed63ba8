package com.alibaba.taurus.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;

/**
 * Search switches and values from the tenant configuration; without a ConfigService or a stored
 * value, the given default (switches: off).
 */
public class SearchConfigUtil {
    private static final String NAMESPACE = "tenant_config";

    public static final String KEY_MAIN_SEARCH_APP_URL = "search_main_search_app_url";
    public static final String KEY_KEYWORD_MATCH_CHECK = "search_keyword_match_check";
    public static final String KEY_CHAT_FILTER = "search_chat_filter";

    public static String getConfig(String key, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService == null ? defaultValue
                : configService.getStringConfigWithFallback(NAMESPACE, key, defaultValue);
    }

    public static boolean isEnabled(String key) {
        return ConfigUtils.getBooleanConfig(NAMESPACE, key);
    }
}
