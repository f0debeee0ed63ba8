/*
 * Service installed on a NestManager through setGrayService: it answers gray checks and config
 * lookups by bizType and bizKey, and hands out listener ids that removeConfigListener takes back.
 */
package com.dingtalk.nest.core;

public interface NestGrayInterface {
    boolean isGrayEnabled(String bizType, String bizKey);

    boolean isGrayAllowed(String bizType, String bizKey);

    boolean isGrayOn(String bizType, String bizKey);

    boolean isGrayMatched(String bizType, String bizKey);

    // 获取配置，bizKey为某配置内的key，返回为该key的value
    String getConfig(String bizType, String bizKey, boolean isCurrentConfig, String defaultValue);

    // 注册配置变更事件监听器，返回值为监听器id
    long registerConfigListener(String bizType, String bizKey, ConfigChangedListener listener, boolean needNotifyIfSameVersion);

    // 移除已注册的配置监听器
    void removeConfigListener(long id);
}
