package com.alibaba.dingtalk.flutterimpl.container.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The page configs last sent by the Dart side, by page (container) name. Each globalConf replaces
 * the whole set.
 */
public class FlutterPageConfigCache {

    private static final Map<String, FlutterPageConfigObject> configs = new HashMap<>();

    private FlutterPageConfigCache() {
    }

    /**
     * Null when the page has no config, or the name is null.
     */
    public static synchronized FlutterPageConfigObject getConfig(String pageName) {
        return pageName == null ? null : configs.get(pageName);
    }

    /**
     * A null map clears the cache, as an empty one does.
     */
    public static synchronized void replaceConfigs(Map<String, FlutterPageConfigObject> newConfigs) {
        configs.clear();
        if (newConfigs != null) {
            configs.putAll(newConfigs);
        }
    }
}
