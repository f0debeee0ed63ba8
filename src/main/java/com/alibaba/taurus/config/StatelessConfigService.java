package com.alibaba.taurus.config;

/**
 * 无状态配置服务对外接口
 *
 */
public interface StatelessConfigService {
    /**
     * 获取字符串类型配置
     * @param key          配置Key
     * @param defaultValue 默认值
     */
    String getStatelessString(String key, String defaultValue);

    /**
     * 获取Boolean类型布尔值
     */
    boolean getStatelessBoolean(final String key, final boolean defaultValue);
}
