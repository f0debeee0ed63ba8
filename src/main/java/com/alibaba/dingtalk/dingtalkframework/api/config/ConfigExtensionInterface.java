package com.alibaba.dingtalk.dingtalkframework.api.config;

/**
 * A source of configs that ConfigManagerImpl asks before its generated configs.
 */
public interface ConfigExtensionInterface {

    /** The config of that name, or null when this extension has none. */
    RawConfig getConfig(String name);

    /** Called once when ConfigManagerImpl loads the extension. */
    void initConfigManager(ConfigManager manager);
}
