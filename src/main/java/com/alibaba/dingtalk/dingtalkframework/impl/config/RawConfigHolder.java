package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/**
 * A plugin that reads its slots from a config. PluginManagerImpl hands it the config it was
 * built from.
 */
public interface RawConfigHolder {

    void setRawConfig(RawConfig rawConfig);

    RawConfig getRawConfig();
}
