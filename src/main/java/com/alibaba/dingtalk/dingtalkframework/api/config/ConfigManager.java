package com.alibaba.dingtalk.dingtalkframework.api.config;

/**
 * Source of RawConfig objects looked up by name; reload refreshes the data.
 */
public interface ConfigManager {

    /**
     * 重新加载配置数据
     */
    void reload();

    /**
     * 获取一个原始配置
     *
     * @param name 配置名
     * @return 配置
     */
    RawConfig getRawConfig(String name);
}
