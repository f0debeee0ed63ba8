package com.dingtalk.nest.core;

/**
 * Registered through NestGrayInterface.registerConfigListener; receives the group, key and new
 * value of a changed config.
 */
public interface ConfigChangedListener {
    /**
     * 配置变更
     * @param group 组
     * @param key key
     * @param value 配置的值
     * @param timestamp 时间戳
     */
    void onConfigChanged(String group, String key, String value, long timestamp);
}
